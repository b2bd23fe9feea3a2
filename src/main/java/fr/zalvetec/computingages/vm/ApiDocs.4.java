package fr.zalvetec.computingages.vm;

/**
 * La référence de l'API Lua des périphériques, en anglais puis en français
 * (séparés par un pipe).
 */
public final class ApiDocs {

    /** Canons et cartouches de Big Cannons. */
    private static final String BIG_CANNONS_TEXT = """
        @breech.progress()|Breech: how far it is open, 0 (closed) to 1 (open)|Culasse : de combien elle est ouverte, de 0 (fermée) à 1 (ouverte)|local breech = peripheral.find("sliding_breech")¶print(breech.progress())|local culasse = peripheral.find("sliding_breech")¶print(culasse.progress())
        @breech.state()|Breech: "closed", "partial" or "open"|Culasse : "closed", "partial" ou "open"|while breech.state() ~= "open" do sleep(0.1) end|while culasse.state() ~= "open" do sleep(0.1) end
        @breech.blocked()|Sliding breech: true when a munition or a loader rod keeps it from closing|Culasse coulissante : vrai quand une munition ou une tige de chargeur l'empêche de fermer|if breech.blocked() then print("Cannot close") end|if culasse.blocked() then print("Impossible de fermer") end
        @cannon_loader.extension()|Cannon loader: how far its rod is out, blocks|Chargeur de canon : de combien sa tige est sortie, en blocs|local loader = peripheral.find("cannon_loader")¶print(loader.extension(), loader.moving())|local chargeur = peripheral.find("cannon_loader")¶print(chargeur.extension(), chargeur.moving())
        @cannon_loader.moving()|Cannon loader: true while its rod moves|Chargeur de canon : vrai pendant que sa tige bouge|while loader.moving() do sleep(0.1) end|while chargeur.moving() do sleep(0.1) end
        @cannon_loader.problem()|Cannon loader: why it could not move (Create's message, about its poles or a block it cannot move), nil when fine|Chargeur de canon : pourquoi il n'a pas pu bouger (le message de Create, sur ses perches ou un bloc immobile), nil sinon|print(loader.problem())|print(chargeur.problem())
        @cannon_drill.extension()|Cannon drill: how far its bit is along the cannon, blocks|Perceuse de canon : de combien son foret est avancé dans le canon, en blocs|local drill = peripheral.find("cannon_drill")¶print(drill.extension())|local foreuse = peripheral.find("cannon_drill")¶print(foreuse.extension())
        @cannon_drill.moving()|Cannon drill: true while its bit is out along the cannon, also while it waits on a problem|Perceuse de canon : vrai tant que son foret est sorti dans le canon, même quand il attend sur un problème|print(drill.moving())|print(foreuse.moving())
        @cannon_drill.boring()|Cannon drill: true while it bores a block|Perceuse de canon : vrai pendant qu'elle fore un bloc|print(drill.boring())|print(foreuse.boring())
        @cannon_drill.problem()|Cannon drill: "dry_bore" (no water), "too_weak" (lathe too fast) or nil|Perceuse de canon : "dry_bore" (pas d'eau), "too_weak" (tour trop rapide) ou nil|if drill.problem() == "dry_bore" then print("Water!") end|if foreuse.problem() == "dry_bore" then print("De l'eau !") end
        @cannon_drill.tanks()|Cannon drill: its water tank, like tank.tanks()|Perceuse de canon : son réservoir d'eau, comme tank.tanks()|print(drill.tanks()[1].amount, "mB")|print(foreuse.tanks()[1].amount, "mB")
        @cannon_cast.progress()|Cannon cast: how far the casting is, 0 to 1|Moule de canon : avancement de la coulée, de 0 à 1|local cast = peripheral.find("cannon_cast")¶print(math.floor(cast.progress() * 100), "%")|local moule = peripheral.find("cannon_cast")¶print(math.floor(moule.progress() * 100), "%")
        @cannon_cast.problem()|Cannon cast: why it will not cast (no recipe for that metal and shape), nil when fine|Moule de canon : pourquoi il ne coulera pas (pas de recette pour ce métal et cette forme), nil sinon|print(cast.problem())|print(moule.problem())
        @cannon_cast.tanks()|Cannon cast: its molten metal, like tank.tanks()|Moule de canon : son métal en fusion, comme tank.tanks()|local t = cast.tanks()[1]¶print(t.fluid, t.amount, "/", t.capacity)|local t = moule.tanks()[1]¶print(t.fluid, t.amount, "/", t.capacity)
        @shell.fuze()|Shell: its fuze {name=, display=, time=, distance=}, nil without one|Obus : son détonateur {name=, display=, time=, distance=}, nil sans détonateur|local shell = peripheral.find("shell")¶local f = shell.fuze()¶if f then print(f.display, f.time) end|local obus = peripheral.find("shell")¶local f = obus.fuze()¶if f then print(f.display, f.time) end
        @shell.set_fuze_time(ticks)|Shell: time of its timed fuze (1..495) or delay of its delayed fuze (1..100), ticks; returns it|Obus : temps de son détonateur minuté (1..495) ou délai de son détonateur retardé (1..100), en ticks ; le renvoie|shell.set_fuze_time(60) -- bursts 3 s after firing|obus.set_fuze_time(60) -- éclate 3 s après le tir
        @shell.set_fuze_distance(blocks)|Shell: distance its proximity fuze bursts at, 1..32 blocks; returns it|Obus : distance où son détonateur de proximité éclate, 1..32 blocs ; la renvoie|shell.set_fuze_distance(4)|obus.set_fuze_distance(4)
        @shell.tracer()|Shell: true when it carries a tracer|Obus : vrai s'il porte un traceur|print(shell.tracer())|print(obus.tracer())
        @big_cartridge.charges()|Big cartridge: levels of Nitropowder it holds ("Power" in its tooltip)|Grande cartouche : niveaux de nitropoudre qu'elle contient ("Power" dans son infobulle)|local c = peripheral.find("big_cartridge")¶print(c.charges(), "/", c.max_charges())
        @big_cartridge.max_charges()|Big cartridge: most levels it holds|Grande cartouche : niveaux qu'elle peut contenir au plus|print(c.max_charges())
        @big_cartridge.damp()|Big cartridge: true when it got wet (weaker)|Grande cartouche : vrai si elle a pris l'eau (plus faible)|if c.damp() then print("Wet powder") end|if c.damp() then print("Poudre mouillée") end
        @autocannon_ammo_container.tracer_spacing()|Autocannon ammo container: one tracer every that many rounds, 1..6|Conteneur de munitions pour autocanon : un traceur tous les tant de coups, 1..6|local box = peripheral.find("autocannon_ammo_container")¶print(box.tracer_spacing())|local caisse = peripheral.find("autocannon_ammo_container")¶print(caisse.tracer_spacing())
        @autocannon_ammo_container.set_tracer_spacing(rounds)|Autocannon ammo container: new tracer spacing, 1..6; returns it|Conteneur de munitions pour autocanon : nouvel espacement des traceurs, 1..6 ; le renvoie|box.set_tracer_spacing(3)|caisse.set_tracer_spacing(3)
        """;

    /** Enchantement industriel. */
    private static final String ENCHANTMENT_INDUSTRY_TEXT = """
        @blaze.heat()|Blaze: "smouldering" (empty), "fading", "kindled" or "seething" (super experience)|Blaze : "smouldering" (vide), "fading", "kindled" ou "seething" (super expérience)|local blaze = peripheral.find("blaze_enchanter")¶print(blaze.heat())
        @blaze.creative()|Blaze: true when fed a creative blaze cake|Blaze : vrai s'il a mangé un gâteau de blaze créatif|print(blaze.creative())
        @blaze.experience()|Blaze: liquid experience it holds, mB (1 mB is 1 point)|Blaze : expérience liquide qu'il contient, en mB (1 mB vaut 1 point)|print(blaze.experience(), "/", blaze.experience_capacity())
        @blaze.super_experience()|Blaze: super experience it holds, mB|Blaze : super expérience qu'il contient, en mB|print(blaze.super_experience())
        @blaze.experience_capacity()|Blaze: most experience each of its tanks holds, mB|Blaze : expérience que chacun de ses réservoirs contient au plus, en mB|print(blaze.experience_capacity())
        @blaze.cursed()|Blaze: true in super mode under a covered sky (no lightning, curses)|Blaze : vrai en mode super sous un ciel couvert (pas de foudre, malédictions)|if blaze.cursed() then print("Open the sky") end|if blaze.cursed() then print("Dégagez le ciel") end
        @blaze.running()|Blaze: true while it works on an item|Blaze : vrai pendant qu'il travaille un objet|print(blaze.running(), blaze.progress())
        @blaze.progress()|Blaze: how far its work is, 0 to 1|Blaze : avancement de son travail, de 0 à 1|print(math.floor(blaze.progress() * 100), "%")
        @blaze.problem()|Blaze: why it waits ("level_not_set", "invalid_item", "output_blocked", "not_enough_experience"...), nil when fine|Blaze : pourquoi il attend ("level_not_set", "invalid_item", "output_blocked", "not_enough_experience"...), nil sinon|local p = blaze.problem()¶if p then print("Waiting:", p) end|local p = blaze.problem()¶if p then print("En attente :", p) end
        @blaze.level()|Blaze Enchanter: level it enchants at (0: not set)|Enchanteur à blaze : niveau auquel il enchante (0 : non réglé)|local e = peripheral.find("blaze_enchanter")¶print(e.level(), "/", e.max_level())
        @blaze.max_level()|Blaze Enchanter: highest level, 30 (60 seething)|Enchanteur à blaze : niveau le plus haut, 30 (60 en surchauffe)|e.set_level(e.max_level())
        @blaze.set_level(level)|Blaze Enchanter: new level, 0..max_level(); returns it|Enchanteur à blaze : nouveau niveau, 0..max_level() ; le renvoie|e.set_level(30)
        @blaze.item()|Blaze Enchanter: item it holds {name=, count=, display=, enchantments=}, nil when empty|Enchanteur à blaze : objet qu'il tient {name=, count=, display=, enchantments=}, nil s'il est vide|local it = e.item()¶if it then print(it.display) end|local o = e.item()¶if o then print(o.display) end
        @blaze.template()|Blaze Enchanter: template in its slot, nil without one|Enchanteur à blaze : modèle dans son emplacement, nil sans modèle|print(e.template() ~= nil)
        @blaze.enchantments()|Blaze Enchanter: enchantments the item can get {name=, level=, curse=}|Enchanteur à blaze : enchantements que l'objet peut recevoir {name=, level=, curse=}|for _, en in ipairs(e.enchantments()) do¶  print(en.name, en.level)¶end
        @blaze.cost()|Blaze Enchanter: experience the item will cost, mB, nil without item|Enchanteur à blaze : expérience que l'objet coûtera, en mB, nil sans objet|print(e.cost(), "mB")
        @blaze.done()|Blaze Enchanter: true when the enchanted item waits to be taken|Enchanteur à blaze : vrai quand l'objet enchanté attend d'être pris|if e.done() then print(e.item().display) end
        @blaze.mode()|Blaze Forger: "merge", "apply" or "extract"|Forge à blaze : "merge", "apply" ou "extract"|local f = peripheral.find("blaze_forger")¶print(f.mode())
        @blaze.set_mode(mode)|Blaze Forger: "merge", "apply" or "extract"|Forge à blaze : "merge", "apply" ou "extract"|f.set_mode("extract")
        @blaze.inputs()|Blaze Forger: its two inputs {first=, second=}|Forge à blaze : ses deux entrées {first=, second=}|local i = f.inputs()¶if i.first then print(i.first.display) end
        @blaze.outputs()|Blaze Forger: its two outputs {first=, second=}|Forge à blaze : ses deux sorties {first=, second=}|local o = f.outputs()¶if o.first then print(o.first.display) end
        @blaze.result()|Blaze Forger: what it will make {first=, second=, cost=, levels=}, nil if nothing|Forge à blaze : ce qu'elle va produire {first=, second=, cost=, levels=}, nil si rien|local r = f.result()¶if r then print(r.first.display, r.cost, "mB") end
        @printer.template()|Printer: template it copies {name=, count=, display=, enchantments=}, nil without one|Imprimante : modèle qu'elle copie {name=, count=, display=, enchantments=}, nil sans modèle|local p = peripheral.find("printer")¶local t = p.template()¶if t then print(t.display) end|local imp = peripheral.find("printer")¶local t = imp.template()¶if t then print(t.display) end
        @printer.mode()|Printer: what it prints from its template ("enchanted_book", "written_book", "custom_name", "copy"...), or "recipe" (printing recipes of data packs or mods; also without template, printing nothing)|Imprimante : ce qu'elle imprime d'après son modèle ("enchanted_book", "written_book", "custom_name", "copy"...), ou "recipe" (recettes d'impression de packs de données ou de mods ; aussi sans modèle, sans rien imprimer)|print(p.mode())|print(imp.mode())
        @printer.cost()|Printer: fluid per copy with what its tank holds, mB; nil if that fluid does not print|Imprimante : fluide par copie avec ce que contient son réservoir, en mB ; nil si ce fluide n'imprime pas|print(p.cost(), "mB per copy")|print(imp.cost(), "mB par copie")
        @printer.running()|Printer: true while it prints|Imprimante : vrai pendant qu'elle imprime|print(p.running())|print(imp.running())
        @printer.progress()|Printer: how far the copy is, 0 to 1|Imprimante : avancement de la copie, de 0 à 1|print(p.progress())|print(imp.progress())
        """;

}
