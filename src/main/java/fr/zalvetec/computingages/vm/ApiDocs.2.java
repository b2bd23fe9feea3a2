package fr.zalvetec.computingages.vm;

/**
 * Signature et description de chaque API. Une API = une ligne commençant par {@code @} : le nom
 * complet, la description en anglais, la description en français, puis un ou deux exemples (en
 * anglais, puis en français s'il diffère), séparés par {@code |} :
 * {@code @nom|description anglaise|description fran&ccedil;aise|exemple anglais|exemple fran&ccedil;ais}.
 * Dans les exemples, {@code ¶} marque un retour à la ligne.
 */
public final class ApiDocs {

    // Section des périphériques de Create Crafts & Additions.
    private static final String CRAFTS_ADDITIONS_TEXT = """
            @electric_motor.speed()|Electric motor: speed set, in RPM|Moteur électrique : vitesse réglée, en tr/min|local motor = peripheral.find("electric_motor")¶print(motor.speed())|local moteur = peripheral.find("electric_motor")¶print(moteur.speed())
            @electric_motor.set_speed(rpm)|Electric motor: new speed, -256..256 RPM by default|Moteur électrique : nouvelle vitesse, -256..256 tr/min par défaut|motor.set_speed(64)¶motor.set_speed(-32) -- the other way|moteur.set_speed(64)¶moteur.set_speed(-32) -- dans l'autre sens
            @electric_motor.stop()|Electric motor: speed 0|Moteur électrique : vitesse 0|motor.stop()|moteur.stop()
            @electric_motor.active()|Electric motor: true while it runs (enough energy, no redstone)|Moteur électrique : vrai pendant qu'il fonctionne (assez d'énergie, pas de redstone)|if not motor.active() then print("No power") end|if not moteur.active() then print("Plus de courant") end
            @electric_motor.stress_capacity()|Electric motor: stress it gives per RPM, SU|Moteur électrique : contrainte qu'il fournit par tr/min, en SU|print(motor.stress_capacity() * motor.speed(), "SU")|print(moteur.stress_capacity() * moteur.speed(), "SU")
            @electric_motor.energy_consumption()|Electric motor: FE per tick it uses at its speed|Moteur électrique : FE par tick qu'il consomme à sa vitesse|print(motor.energy_consumption(), "FE/t")|print(moteur.energy_consumption(), "FE/t")
            @electric_motor.rotate(degrees [, rpm])|Electric motor: seconds a bearing takes to turn that far; with a speed, sets it first|Moteur électrique : secondes qu'un roulement met à tourner de tant ; avec une vitesse, la règle d'abord|local t = motor.rotate(90, 32)¶sleep(t)¶motor.stop()|local t = moteur.rotate(90, 32)¶sleep(t)¶moteur.stop()
            @electric_motor.translate(blocks [, rpm])|Electric motor: seconds a piston or a gantry takes to move that far; with a speed, sets it first|Moteur électrique : secondes qu'un piston ou un portique met à avancer de tant ; avec une vitesse, la règle d'abord|local t = motor.translate(5, 64)¶sleep(t)¶motor.stop()|local t = moteur.translate(5, 64)¶sleep(t)¶moteur.stop()
            @electric_motor.max_insert()|Electric motor: FE per tick it takes in at most|Moteur électrique : FE par tick qu'il reçoit au plus|print(motor.max_insert(), "FE/t")|print(moteur.max_insert(), "FE/t")
            @electric_motor.max_extract()|Electric motor: FE per tick it gives out, always 0|Moteur électrique : FE par tick qu'il rend, toujours 0|print(motor.max_extract())|print(moteur.max_extract())
            @servo_motor.speed()|Servo motor: speed set, in RPM|Servomoteur : vitesse réglée, en tr/min|local servo = peripheral.find("servo_motor")¶print(servo.speed())
            @servo_motor.set_speed(rpm)|Servo motor: new speed, -256..256 RPM by default|Servomoteur : nouvelle vitesse, -256..256 tr/min par défaut|servo.set_speed(32)
            @servo_motor.active()|Servo motor: true while it has the energy to work|Servomoteur : vrai tant qu'il a l'énergie de travailler|print(servo.active())
            @servo_motor.energy_consumption()|Servo motor: FE per tick it uses at its speed|Servomoteur : FE par tick qu'il consomme à sa vitesse|print(servo.energy_consumption(), "FE/t")
            @servo_motor.angle()|Servo motor: angle of its bearing now, degrees|Servomoteur : angle de son roulement en ce moment, en degrés|print(servo.angle())
            @servo_motor.target_angle()|Servo motor: angle its redstone turns it to, degrees|Servomoteur : angle vers lequel sa redstone le tourne, en degrés|while math.abs(servo.angle() - servo.target_angle()) > 0.5 do sleep(0.1) end
            @servo_motor.min_angle()|Servo motor: angle at full signal on its bottom face, -180..0|Servomoteur : angle à plein signal sur sa face du dessous, -180..0|print(servo.min_angle(), servo.max_angle())
            @servo_motor.max_angle()|Servo motor: angle at full signal on its top face, 0..180|Servomoteur : angle à plein signal sur sa face du dessus, 0..180|print(servo.min_angle(), servo.max_angle())
            @servo_motor.set_min_angle(degrees)|Servo motor: how far the bottom face turns it, 0..180 (sign ignored)|Servomoteur : de combien la face du dessous le tourne, 0..180 (signe ignoré)|servo.set_min_angle(45)
            @servo_motor.set_max_angle(degrees)|Servo motor: how far the top face turns it, 0..180 (sign ignored)|Servomoteur : de combien la face du dessus le tourne, 0..180 (signe ignoré)|servo.set_max_angle(90)
            @servo_motor.set_target_angle(degrees)|Servo motor: sets its limits so a full signal turns it there, -180..180|Servomoteur : règle ses limites pour qu'un plein signal le tourne là, -180..180|servo.set_target_angle(-45)
            @servo_motor.assembled()|Servo motor: true while its bearing carries a structure|Servomoteur : vrai tant que son roulement porte une structure|if not servo.assembled() then servo.assemble() end
            @servo_motor.assemble()|Servo motor: assembles the blocks in front of it|Servomoteur : assemble les blocs devant lui|servo.assemble()
            @servo_motor.disassemble()|Servo motor: puts the structure back as blocks|Servomoteur : remet la structure en blocs|servo.disassemble()
            @modular_accumulator.energy()|Accumulator: FE held by the whole accumulator|Accumulateur : FE contenus dans tout l'accumulateur|local acc = peripheral.find("modular_accumulator")¶print(acc.energy(), "/", acc.capacity())
            @modular_accumulator.capacity()|Accumulator: most FE it holds|Accumulateur : FE qu'il peut contenir au plus|print(acc.energy(), "/", acc.capacity())
            @modular_accumulator.percent()|Accumulator: how full, 0..100|Accumulateur : remplissage, 0..100|print(acc.percent(), "%")
            @modular_accumulator.width()|Accumulator: width in blocks|Accumulateur : largeur en blocs|print(acc.width(), "x", acc.height())
            @modular_accumulator.height()|Accumulator: height in blocks|Accumulateur : hauteur en blocs|print(acc.width(), "x", acc.height())
            @modular_accumulator.max_insert()|Accumulator: FE per tick it takes in at most|Accumulateur : FE par tick qu'il reçoit au plus|print(acc.max_insert(), "FE/t")
            @modular_accumulator.max_extract()|Accumulator: FE per tick it gives out at most|Accumulateur : FE par tick qu'il rend au plus|print(acc.max_extract(), "FE/t")
            @portable_energy_interface.energy()|Portable energy interface: FE of the contraption it is linked to|Interface d'énergie portable : FE de la machine animée reliée|local pei = peripheral.find("portable_energy_interface")¶if pei.connected() then print(pei.energy()) end
            @portable_energy_interface.capacity()|Portable energy interface: most FE of the contraption it is linked to|Interface d'énergie portable : FE au plus de la machine animée reliée|print(pei.energy(), "/", pei.capacity())
            @portable_energy_interface.connected()|Portable energy interface: true while a contraption is docked to it|Interface d'énergie portable : vrai tant qu'une machine animée y est amarrée|while not pei.connected() do sleep(0.5) end
            @portable_energy_interface.max_insert()|Portable energy interface: FE per tick it takes in at most|Interface d'énergie portable : FE par tick qu'elle reçoit au plus|print(pei.max_insert(), "FE/t")
            @portable_energy_interface.max_extract()|Portable energy interface: FE per tick it gives out at most|Interface d'énergie portable : FE par tick qu'elle rend au plus|print(pei.max_extract(), "FE/t")
            @redstone_relay.throughput()|Redstone relay: FE per tick going through it|Relais à redstone : FE par tick qui le traversent|local relay = peripheral.find("redstone_relay")¶print(relay.throughput(), "FE/t")|local relais = peripheral.find("redstone_relay")¶print(relais.throughput(), "FE/t")
            @redstone_relay.powered()|Redstone relay: true while redstone powers it|Relais à redstone : vrai tant que la redstone l'alimente|print(relay.powered())|print(relais.powered())
            @redstone_relay.max_insert()|Redstone relay: FE per tick it takes in at most|Relais à redstone : FE par tick qu'il reçoit au plus|print(relay.max_insert(), "FE/t")|print(relais.max_insert(), "FE/t")
            @redstone_relay.max_extract()|Redstone relay: FE per tick it gives out at most|Relais à redstone : FE par tick qu'il rend au plus|print(relay.max_extract(), "FE/t")|print(relais.max_extract(), "FE/t")
            @digital_adapter.print(text)|Digital adapter: writes text on its line, then goes to the next|Adaptateur numérique : écrit le texte sur sa ligne, puis passe à la suivante|local da = peripheral.find("digital_adapter")¶da.clear()¶da.set_line(1)¶da.print("Hello")|local da = peripheral.find("digital_adapter")¶da.clear()¶da.set_line(1)¶da.print("Bonjour")
            @digital_adapter.clear_line()|Digital adapter: empties its current line|Adaptateur numérique : vide sa ligne en cours|da.set_line(2)¶da.clear_line()
            @digital_adapter.clear()|Digital adapter: empties its 16 lines|Adaptateur numérique : vide ses 16 lignes|da.clear()
            @digital_adapter.line()|Digital adapter: line print writes on, 1..16|Adaptateur numérique : ligne où print écrit, 1..16|print(da.line())
            @digital_adapter.set_line(n)|Digital adapter: goes to line n, 1..16; returns the line kept|Adaptateur numérique : va à la ligne n, 1..16 ; renvoie la ligne retenue|da.set_line(1)¶da.print("Title")|da.set_line(1)¶da.print("Titre")
            @digital_adapter.max_lines()|Digital adapter: number of lines, 16|Adaptateur numérique : nombre de lignes, 16|print(da.max_lines())
            @digital_adapter.target_speed(side)|Digital adapter: speed set on the speed controller on that side|Adaptateur numérique : vitesse réglée sur le régulateur de ce côté|print(da.target_speed("north"))
            @digital_adapter.set_target_speed(side, rpm)|Digital adapter: sets the speed controller on that side|Adaptateur numérique : règle le régulateur de ce côté|da.set_target_speed("north", 64)
            @digital_adapter.kinetic_speed(side)|Digital adapter: speed of the speedometer on that side|Adaptateur numérique : vitesse du compteur de ce côté|print(da.kinetic_speed("up"), "RPM")|print(da.kinetic_speed("up"), "tr/min")
            @digital_adapter.kinetic_stress(side)|Digital adapter: stress of the stressometer on that side|Adaptateur numérique : contrainte du stressomètre de ce côté|print(da.kinetic_stress("up"), "/", da.kinetic_capacity("up"))
            @digital_adapter.kinetic_capacity(side)|Digital adapter: capacity of the stressometer on that side|Adaptateur numérique : capacité du stressomètre de ce côté|print(da.kinetic_stress("up"), "/", da.kinetic_capacity("up"))
            @digital_adapter.kinetic_top_speed()|Digital adapter: fastest speed allowed on the server, RPM|Adaptateur numérique : vitesse la plus rapide permise sur le serveur, en tr/min|print(da.kinetic_top_speed())
            @digital_adapter.pulley_distance(side)|Digital adapter: how far the rope, hose or elevator pulley on that side is lowered|Adaptateur numérique : de combien la poulie (corde, tuyau, ascenseur) de ce côté est descendue|print(da.pulley_distance("east"), "blocks")|print(da.pulley_distance("east"), "blocs")
            @digital_adapter.piston_distance(side)|Digital adapter: how far the mechanical piston on that side is out|Adaptateur numérique : de combien le piston mécanique de ce côté est sorti|print(da.piston_distance("west"), "blocks")|print(da.piston_distance("west"), "blocs")
            @digital_adapter.bearing_angle(side)|Digital adapter: angle of the mechanical bearing on that side|Adaptateur numérique : angle du roulement mécanique de ce côté|print(da.bearing_angle("up"), "degrees")|print(da.bearing_angle("up"), "degrés")
            @digital_adapter.elevator_floor(side)|Digital adapter: floor the elevator on that side goes to, from 1|Adaptateur numérique : étage où va l'ascenseur de ce côté, à partir de 1|print(da.elevator_floor("down"))
            @digital_adapter.elevator_arrived(side)|Digital adapter: true once the elevator on that side is at its floor|Adaptateur numérique : vrai une fois l'ascenseur de ce côté à son étage|while not da.elevator_arrived("down") do sleep(0.2) end
            @digital_adapter.elevator_floors(side)|Digital adapter: number of floors of the elevator on that side|Adaptateur numérique : nombre d'étages de l'ascenseur de ce côté|print(da.elevator_floors("down"))
            @digital_adapter.elevator_floor_name(side, floor)|Digital adapter: name of a floor of the elevator, nil past the last|Adaptateur numérique : nom d'un étage de l'ascenseur, nil après le dernier|for i = 1, da.elevator_floors("down") do¶  print(i, da.elevator_floor_name("down", i))¶end
            @digital_adapter.goto_elevator_floor(side, floor)|Digital adapter: sends the elevator to that floor; returns how far it goes, blocks|Adaptateur numérique : envoie l'ascenseur à cet étage ; renvoie de combien il se déplace, en blocs|da.goto_elevator_floor("down", 2)
            @digital_adapter.duration_angle(degrees, rpm)|Digital adapter: seconds a bearing at that speed takes to turn that far|Adaptateur numérique : secondes qu'un roulement à cette vitesse met à tourner de tant|print(da.duration_angle(90, 32)) -- 0.519
            @digital_adapter.duration_distance(blocks, rpm)|Digital adapter: seconds a piston at that speed takes to move that far|Adaptateur numérique : secondes qu'un piston à cette vitesse met à avancer de tant|print(da.duration_distance(10, 64)) -- 4
            @electric_pump.speed()|Electric pump: pumping strength set, 0..256 by default|Pompe électrique : force de pompage réglée, 0..256 par défaut|local pump = peripheral.find("electric_pump")¶print(pump.speed())|local pompe = peripheral.find("electric_pump")¶print(pompe.speed())
            @electric_pump.set_speed(rpm)|Electric pump: new pumping strength, 0..256 by default|Pompe électrique : nouvelle force de pompage, 0..256 par défaut|pump.set_speed(128)¶pump.set_speed(0) -- stop|pompe.set_speed(128)¶pompe.set_speed(0) -- arrêt
            @electric_pump.active()|Electric pump: true while it pumps (enough energy, no redstone)|Pompe électrique : vrai pendant qu'elle pompe (assez d'énergie, pas de redstone)|print(pump.active())|print(pompe.active())
            @electric_pump.energy_consumption()|Electric pump: FE per tick it uses at its strength|Pompe électrique : FE par tick qu'elle consomme à sa force|print(pump.energy_consumption(), "FE/t")|print(pompe.energy_consumption(), "FE/t")
            @liquid_blaze_burner.heat()|Blaze Burner with Straw: "smouldering" (no fuel), "fading", "kindled" or "seething"|Brûleur à Blaze avec une paille : "smouldering" (sans combustible), "fading", "kindled" ou "seething"|local b = peripheral.find("liquid_blaze_burner")¶if b.heat() == "seething" then print("Superheated") end|local b = peripheral.find("liquid_blaze_burner")¶if b.heat() == "seething" then print("Surchauffé") end
            @liquid_blaze_burner.burn_time()|Blaze Burner with Straw: seconds its fuel keeps it burning|Brûleur à Blaze avec une paille : secondes que son combustible le fait brûler|print(b.burn_time(), "s")
            """;
}
