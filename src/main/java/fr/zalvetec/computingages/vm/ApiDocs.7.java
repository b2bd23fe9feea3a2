package fr.zalvetec.computingages.vm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Bilingual documentation text for the camera, storage network and library APIs, the table
// that maps device types to their documentation group, and the containers that store the parsed docs.
public final class ApiDocs {
    private static final String CAMERA_TEXT = """
            @camera.draw([x, y [, w, h]])|Camera: shows live what it sees, as the game draws it, in that rectangle of pixels (the whole screen by default); gfx drawn over it afterwards stays on top|Caméra : affiche en direct ce qu'elle voit, comme le jeu le dessine, dans ce rectangle de pixels (tout l'écran par défaut) ; ce que gfx dessine par-dessus ensuite reste devant|local cam = peripheral.find("camera")¶cam.draw(1, 1, 160, 90)¶gfx.text(4, 4, "LIVE", "red")
            @camera.hide()|Camera: stops showing its picture (gfx.clear() hides every camera too)|Caméra : n'affiche plus son image (gfx.clear() cache aussi toutes les caméras)|cam.hide()
            @camera.turn(yaw [, pitch])|Camera: turns the head, in degrees: to the right (negative: left), up (negative: down)|Caméra : tourne la tête, en degrés : vers la droite (négatif : à gauche), vers le haut (négatif : vers le bas)|cam.turn(-15) -- left¶cam.turn(0, 10) -- up|cam.turn(-15) -- à gauche¶cam.turn(0, 10) -- vers le haut
            @camera.set_angle(yaw, pitch)|Camera: points the head, in degrees from straight ahead: yaw -180..180 to the right, pitch -90..90 up|Caméra : oriente la tête, en degrés depuis tout droit : yaw -180..180 vers la droite, pitch -90..90 vers le haut|cam.set_angle(0, 0) -- straight ahead¶cam.set_angle(90, -30)|cam.set_angle(0, 0) -- tout droit¶cam.set_angle(90, -30)
            @camera.angle()|Camera: where the head points, {yaw=, pitch=} in degrees|Caméra : où pointe la tête, {yaw=, pitch=} en degrés|local a = cam.angle()¶print(a.yaw, a.pitch)
            """;

    /**
     * All four controller and interface types in DEVICE_DOCS point at this one group, so these
     * entries must describe behaviour shared by AE2 and Refined Storage. Where the two differ, the
     * text notes it, as in storage() and cpus().
     */
    private static final String STORAGE_NETWORK_TEXT = """
            @storage_network.online()|Storage network: true while it works (energy, and for AE2 the block's channel); offline, it holds and moves nothing|Réseau de stockage : vrai tant qu'il fonctionne (énergie, et pour AE2 le canal du bloc) ; hors ligne, il ne contient et ne déplace rien|local me = peripheral.find("me_controller")¶if not me.online() then print("ME network down") end|local me = peripheral.find("me_controller")¶if not me.online() then print("Réseau ME en panne") end
            @storage_network.items([pattern])|Storage network: items it holds, {name, count, display} each, the most first; a pattern is an id, * and ? allowed|Réseau de stockage : objets qu'il contient, {name, count, display} chacun, les plus nombreux d'abord ; un motif est un id, * et ? permis|for _, it in ipairs(me.items("*_ingot")) do¶  print(it.count, it.display)¶end
            @storage_network.fluids([pattern])|Storage network: fluids it holds, {name, amount, display} each, amount in mB|Réseau de stockage : fluides qu'il contient, {name, amount, display} chacun, amount en mB|for _, f in ipairs(me.fluids()) do¶  print(f.amount, "mB", f.display)¶end
            @storage_network.count([pattern])|Storage network: how many items the pattern names it holds (every item without one)|Réseau de stockage : combien il contient d'objets que le motif nomme (tous sans motif)|print(me.count("iron_ingot"), "iron ingots")|print(me.count("iron_ingot"), "lingots de fer")
            @storage_network.amount([pattern])|Storage network: mB of the fluids the pattern names (every fluid without one)|Réseau de stockage : mB des fluides que le motif nomme (tous sans motif)|print(me.amount("water"), "mB of water")|print(me.amount("water"), "mB d'eau")
            @storage_network.push(target, item [, count])|Storage network: moves items the pattern names into an inventory (64 by default); returns how many|Réseau de stockage : déplace des objets que le motif nomme vers un inventaire (64 par défaut) ; renvoie combien|me.push("left", "minecraft:iron_ingot", 16)
            @storage_network.pull(source [, slot [, count]])|Storage network: moves items of an inventory into the network (64 by default); returns how many|Réseau de stockage : déplace des objets d'un inventaire dans le réseau (64 par défaut) ; renvoie combien|while me.pull("right") > 0 do end -- empty the chest|while me.pull("right") > 0 do end -- vide le coffre
            @storage_network.push_fluid(target, fluid [, amount])|Storage network: moves mB of the fluids the pattern names into a tank (1000 by default); returns how many|Réseau de stockage : déplace des mB des fluides que le motif nomme vers un réservoir (1000 par défaut) ; renvoie combien|me.push_fluid("back", "minecraft:lava", 1000)
            @storage_network.pull_fluid(source [, amount])|Storage network: moves mB of what a tank gives first into the network (1000 by default); returns how many|Réseau de stockage : déplace des mB de ce qu'un réservoir donne en premier dans le réseau (1000 par défaut) ; renvoie combien|me.pull_fluid("bottom", 4000)
            @storage_network.storage()|Storage network: {items = {used, total}, fluids = {used, total}} of its drives and disks (AE2: bytes, Refined Storage: items and mB)|Réseau de stockage : {items = {used, total}, fluids = {used, total}} de ses lecteurs et disques (AE2 : octets, Refined Storage : objets et mB)|local s = me.storage().items¶print(math.floor(100 * s.used / s.total) .. "% full")|local s = me.storage().items¶print(math.floor(100 * s.used / s.total) .. "% plein")
            @storage_network.power()|Storage network: energy stored (AE for AE2, FE for Refined Storage)|Réseau de stockage : énergie stockée (AE pour AE2, FE pour Refined Storage)|print(me.power(), "/", me.power_capacity())
            @storage_network.power_capacity()|Storage network: most energy it stores|Réseau de stockage : énergie qu'il stocke au plus|print(me.power_capacity())
            @storage_network.power_usage()|Storage network: energy it uses per tick|Réseau de stockage : énergie qu'il consomme par tick|print(me.power_usage(), "per tick")|print(me.power_usage(), "par tick")
            @storage_network.craftable([pattern])|Storage network: items it has a pattern for, {name, display} each|Réseau de stockage : objets pour lesquels il a un patron, {name, display} chacun|for _, it in ipairs(me.craftable()) do¶  print(it.display)¶end
            @storage_network.craft(item [, count])|Storage network: crafts with its patterns, waiting for the plan; {ok = true} once started, else {ok = false, error, missing}|Réseau de stockage : fabrique avec ses patrons, en attendant le plan ; {ok = true} une fois lancé, sinon {ok = false, error, missing}|local r = me.craft("minecraft:piston", 16)¶if not r.ok then print("Cannot: " .. r.error) end|local r = me.craft("minecraft:piston", 16)¶if not r.ok then print("Impossible : " .. r.error) end
            @storage_network.crafting()|Storage network: jobs running, {name, count, progress, display} each, progress from 0 to 1|Réseau de stockage : fabrications en cours, {name, count, progress, display} chacune, progress de 0 à 1|for _, job in ipairs(me.crafting()) do¶  print(job.display, math.floor(job.progress * 100) .. "%")¶end
            @storage_network.cancel(item)|Storage network: stops the jobs making what the pattern names; returns how many|Réseau de stockage : arrête les fabrications de ce que le motif nomme ; renvoie combien|me.cancel("minecraft:piston")
            @storage_network.cpus()|ME network (AE2 only): its crafting CPUs, {name, busy, storage, coprocessors} each|Réseau ME (AE2 seulement) : ses processeurs d'assemblage, {name, busy, storage, coprocessors} chacun|for _, cpu in ipairs(me.cpus()) do¶  print(cpu.name, cpu.busy)¶end
            """;

    /**
     * Library lines use the same fields as the function lines but have no "@" and no parenthesised
     * signature, so they cannot be mistaken for functions. The first field is the library's global
     * name as scripts use it.
     */
    private static final String LIBRARY_TEXT = """
            math|Numbers: rounding, roots, trigonometry, chance|Nombres : arrondis, racines, trigonométrie, hasard|print(math.floor(math.random() * 10))
            string|Text: cut, search, capitals, formatting. Also on any text: s:upper()|Texte : découper, chercher, majuscules, mise en forme. Aussi sur tout texte : s:upper()|print(("hello"):upper()) -- HELLO|print(("salut"):upper()) -- SALUT
            table|Lists and tables: add, remove, sort, join|Listes et tables : ajouter, retirer, trier, joindre|local t = {3, 1, 2}¶table.sort(t)¶print(table.concat(t, " ")) -- 1 2 3
            os|The computer itself: time, events, timers, name|L'ordinateur lui-même : temps, évènements, minuteries, nom|local e = os.pull_event()¶print(e.name)
            term|The text screen: cursor, colours, clearing|L'écran texte : curseur, couleurs, effacement|term.clear()¶term.set_cursor(1, 1)¶term.set_fg(term.colors.yellow)¶print("Ready")|term.clear()¶term.set_cursor(1, 1)¶term.set_fg(term.colors.yellow)¶print("Prêt")
            gfx|Pixel drawing under the text of the screen: lines, shapes, sprites|Dessin en pixels sous le texte de l'écran : lignes, formes, sprites|gfx.clear("black")¶gfx.circle(40, 40, 20, "yellow", true)
            fs|Files and folders of the storage medium|Fichiers et dossiers du support de stockage|fs.write("notes", "hello")¶print(fs.read("notes"))|fs.write("notes", "bonjour")¶print(fs.read("notes"))
            rs|Redstone on the six faces of the computer|La redstone sur les six faces de l'ordinateur|rs.set("back", rs.get("front"))
            link|Create Redstone Link frequencies, without a link block|Fréquences de Redstone Link de Create, sans bloc de liaison|link.set("red_dye", "blue_dye", 15)
            display|Lines shown by a Create Display Link reading the computer|Lignes affichées par un Display Link de Create qui lit l'ordinateur|display.set({"Hello", "World"})|display.set({"Bonjour", "le monde"})
            peripheral|Blocks the computer controls: its neighbours, and the blocks on its data cable|Les blocs que l'ordinateur pilote : ses voisins, et ceux de son câble de données|local light = peripheral.wrap("left")¶light.set("green")|local feu = peripheral.wrap("left")¶feu.set("green")
            net|Messages between computers, by cable, radio or Wi-Fi|Messages entre ordinateurs, par câble, radio ou Wi-Fi|net.broadcast("hello")¶local m = net.receive()¶print(m.sender, m.data)|net.broadcast("salut")¶local m = net.receive()¶print(m.sender, m.data)
            sound|Notes and sounds of the game, through a Speaker touching the computer (a smartphone has one)|Notes et sons du jeu, par un haut-parleur qui touche l'ordinateur (le smartphone en a un)|sound.note("harp", 12)¶sound.play("block.bell.use")
            vehicle|Position, speed and heading of the Create Aeronautics vehicle carrying the computer|Position, vitesse et cap du véhicule Create Aeronautics qui porte l'ordinateur|print(vehicle.speed(), "blocks/s")|print(vehicle.speed(), "blocs/s")
            """;

    /**
     * One documented entry. The English and French texts are held side by side, and callers pick
     * one with a boolean (true for French). The examples are kept as raw strings with "¶"
     * separators until example is called.
     */
    public record Doc(String name, String signature, String en, String fr, String exampleEn, String exampleFr) {
        public String description(boolean french) {
            return french ? fr : en;
        }

        /**
         * The language flag selects between the two raw example strings; an example with several
         * lines becomes one list element per line.
         */
        public List<String> example(boolean french) {
            String example = french ? exampleFr : exampleEn;
            // An empty string is checked first because "".split("¶") yields one empty element,
            // which would show as a single blank example line; an empty example gives an empty
            // list instead.
            return example.isEmpty() ? List.of() : List.of(example.split("¶"));
        }

        /**
         * A function is recognised by its signature alone: library docs carry no "(" and so answer
         * false.
         */
        public boolean isFunction() {
            return signature.startsWith("(");
        }

        /**
         * Only a parenthesised signature with something inside counts as having parameters. For
         * example "(yaw [, pitch])" is true, "()" is false, and a library entry, whose signature
         * does not start with "(", is false because it is not a function.
         */
        public boolean hasParameters() {
            return isFunction() && !signature.startsWith("()");
        }
    }

    /**
     * Several device types share one documentation group, keyed by type and valued by group.
     * Map.ofEntries rejects a duplicate key when the class is initialised, so each type may appear
     * only once; a group name may repeat freely. The map cannot be changed at run time.
     */
    public static final Map<String, String> DEVICE_DOCS = Map.ofEntries(
            Map.entry("radio_modem", "radio"), Map.entry("wifi_router", "radio"),
            Map.entry("coil_winder", "precision_machine"), Map.entry("vacuum_chamber", "precision_machine"),
            Map.entry("lithography_machine", "precision_machine"), Map.entry("ion_implanter", "precision_machine"),
            Map.entry("pick_and_place", "precision_machine"),
            Map.entry("repackager", "packager"), Map.entry("frogport", "package_port"), Map.entry("postbox", "package_port"),
            Map.entry("fixed_cannon_mount", "cannon_mount"),
            Map.entry("linked_lever", "linked_transmitter"), Map.entry("linked_button", "linked_transmitter"),
            Map.entry("linked_analog_lever", "linked_transmitter"), Map.entry("linked_throttle_lever", "linked_transmitter"),
            Map.entry("sliding_breech", "breech"), Map.entry("screw_breech", "breech"),
            Map.entry("blaze_enchanter", "blaze"), Map.entry("blaze_forger", "blaze"),
            Map.entry("andesite_propeller", "small_propeller"), Map.entry("wooden_propeller", "small_propeller"),
            Map.entry("smart_propeller", "small_propeller"),
            Map.entry("modular_diesel_engine", "diesel_engine"), Map.entry("huge_diesel_engine", "diesel_engine"),
            Map.entry("heater", "heat_block"), Map.entry("heat_pipe", "heat_block"), Map.entry("heat_pump", "heat_block"),
            Map.entry("solar_heating_plate", "heat_block"), Map.entry("stirling_engine", "heat_block"),
            Map.entry("reactor_rod", "heat_block"), Map.entry("reactor_heat_vent", "heat_block"),
            Map.entry("me_controller", "storage_network"), Map.entry("me_interface", "storage_network"),
            Map.entry("rs_controller", "storage_network"), Map.entry("rs_interface", "storage_network")
    );

    /**
     * A type missing from DEVICE_DOCS names its own documentation group, so "camera" stays
     * "camera" while "me_controller" becomes "storage_network". Only the variant types need an
     * entry in the table.
     */
    public static String deviceDocs(String type) {
        return DEVICE_DOCS.getOrDefault(type, type);
    }
    /**
     * Insertion-ordered maps keep entries in the order they are added, so listings come out in the
     * same order every time rather than in hash order.
     */
    private static final Map<String, Doc> DOCS = new LinkedHashMap<>();
    private static final Map<String, Doc> LIBRARIES = new LinkedHashMap<>();
    /**
     * This holds a list of Doc entries rather than a map keyed by name, so an entry with a
     * repeated name is kept instead of replaced.
     */
    private static final List<Doc> METHODS = new ArrayList<>();
}
