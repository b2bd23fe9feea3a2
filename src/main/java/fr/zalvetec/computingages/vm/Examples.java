/*
 * Keeps a fixed catalogue of bilingual Lua example programs and the rules that decide where each
 * one can run and how its text is shown. Each Example record holds a name, an optional library
 * requirement, a declared minimum tier, an English and a French description, and one source with
 * both languages interleaved through tagged comments and line marks. The requirement methods
 * (runsOn, requiredTier, needsBlock, needsSpeaker) work only from the record's fields and the raw
 * source text. find looks an entry up by name in ALL. source(boolean) sends the raw text through
 * localize, which walks it line by line and keeps only the wanted language. The three static
 * patterns are compiled once and shared read-only by every record, so calls can come in any order.
 */
package fr.zalvetec.computingages.vm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/// Example programs offered with the computer, each with an English and a
/// French description and a bilingual source.
public final class Examples {

    /**
     * One catalogue entry. name is the key that find compares with equals. library is null when
     * the program needs no library, otherwise a string that runsOn looks up in the caller's list
     * and that requiredTier and needsSpeaker compare with "net" and "sound". minTier is the
     * declared minimum; 0 means none was declared, which lets requiredTier fall back to its
     * library rule. en and fr are the short descriptions, and source is the raw bilingual text.
     * The canonical constructor adds no checks, so nulls are stored as given; the record's equals
     * and hashCode compare all six components.
     */
    public record Example(String name, String library, int minTier,
                          String en, String fr, String source) {

        /**
         * Shorter form used by most entries in ALL: it fixes minTier at 0, so only the library
         * string can raise the tier that requiredTier reports. For example, the "balloon" entry
         * uses this form with library "net", so minTier is 0 and requiredTier returns 3. The
         * "music" entry passes "sound", so requiredTier returns 0 and needsSpeaker returns true.
         * Entries that need a higher tier, such as the gfx drawing examples at 2 and "minecraft"
         * at 4, use the six-argument canonical constructor instead.
         */
        public Example(String name, String library, String en, String fr, String source) {
            // A delegating constructor call must be the first statement of a record's
            // non-canonical constructor, and it has to end in the canonical one. The literal 0 is
            // placed between library and en, so the argument order of this short form differs from
            // the canonical order only by that missing slot. Swapping the two description
            // arguments here would silently exchange the languages, because both are plain
            // strings.
            this(name, library, 0, en, fr, source);
        }

        /**
         * Chooses between the two stored descriptions with no fallback. If the chosen field is
         * null, null is returned even when the other language has text. The flag means the same
         * thing as the one taken by source(boolean): true selects French.
         */
        public String description(boolean frenchUi) {
            // A plain field read with no processing: descriptions are not passed through localize,
            // so they must already be written in a single language, unlike the source.
            return frenchUi ? fr : en;
        }

        /// Whether this example works on a machine offering `libraries` at
        /// the given tier.
        public boolean runsOn(List<String> libraries, int tier) {
            // Both conditions must hold. The library test short-circuits: a null library needs
            // nothing, and in that case the libraries list is not read at all. Otherwise the
            // list's contains decides, using String.equals. The tier test compares against the
            // declared minTier field, not the derived requiredTier. Trace for "shapes" (library
            // "gfx", minTier 2): with libraries ["gfx"] and tier 1 the result is false because 1 <
            // 2; with tier 2 it is true. With libraries ["net"] and tier 4 it is false because
            // "gfx" is missing.
            return (library == null || libraries.contains(library)) && tier >= minTier;
        }

        /// Whether the example drives blocks (rs/display/peripheral).
        public boolean needsBlock() {
            // Scans the raw source, before localization, so a call written in either language's
            // lines or inside a comment counts the same. find() stops at the first hit, so the
            // cost depends on where the first call appears. A fresh Matcher is built on each call,
            // so nothing is shared between threads through this method. For example, blink's line
            // "rs.set(side, on)" matches at "rs.", and the devices program matches on
            // "rs.sides()". A null source would throw here, because Pattern.matcher does not
            // accept null.
            return BLOCK_CALL.matcher(source).find();
        }

        /// Minimum tier the example needs: the declared one, or 3 for
        /// network-library examples.
        public int requiredTier() {
            // The nested conditional groups to the right: a positive minTier wins; otherwise "net"
            // gives 3 and anything else gives 0. "net" is written first so that a null library
            // compares as false instead of throwing. Traces: "minecraft" (minTier 4) gives 4;
            // "balloon" (library "net", minTier 0) gives 3; "paint" ("gfx", 2) gives 2; "hello"
            // (null, 0) gives 0. A zero or negative minTier falls through to the library rule
            // because the test is strictly greater than zero.
            return minTier > 0 ? minTier : "net".equals(library) ? 3 : 0;
        }

        /// Whether the example needs to be heard: a Speaker in reach.
        public boolean needsSpeaker() {
            // Depends only on the library string, not on the source. In ALL, only the "music"
            // entry declares "sound", so it is the only one for which this returns true. A null
            // library gives false because the constant is the receiver of equals.
            return "sound".equals(library);
        }

        /// The source in the UI language: "--en:" and "--fr:" comments keep
        /// only the wanted language's text, and lines marked "--@en" or
        /// "--@fr" are kept only in their language.
        public String source(boolean frenchUi) {
            // Nothing is cached: every call re-splits and re-scans the whole source, so repeated
            // calls with the same flag return equal strings. The flag is passed through unchanged,
            // so true selects the French text and marks. A null source throws inside localize when
            // it tries to split the text.
            return localize(source, frenchUi);
        }

        /// The French description.
        public String fr() {
            // An explicit accessor that returns exactly what the record's generated accessor
            // would. Java allows this override because it is public, takes no arguments and has
            // the component's type. description(boolean) reads the field directly rather than
            // calling this method.
            return fr;
        }
    }

    /// Libraries the examples call to drive blocks.
    public static final List<String> BLOCK_LIBRARIES = List.of("rs", "peripheral", "display");

    /**
     * A word boundary, one of three library names, then a literal dot. The boundary keeps a name
     * from matching in the middle of a longer word: in "chars." the "rs" follows a letter, so
     * there is no boundary and no match. The literal dot means a bare mention such as "rs" in
     * prose is ignored, but "rs.get" matches. The alternatives repeat the entries of
     * BLOCK_LIBRARIES by hand, so adding a library there does not change what needsBlock detects.
     */
    private static final Pattern BLOCK_CALL = Pattern.compile("\\b(rs|peripheral|display)\\.");

    /// A local comment tagging alternative text.
    private static final Pattern COMMENT = Pattern.compile("--(en|fr): ?");
    /// A line reserved for one UI language: kept (without the mark) in that
    /// language, removed entirely otherwise.
    private static final Pattern ONLY = Pattern.compile("\\s*--@(en|fr)\\s*$");

    public static final List<Example> ALL = List.of(
        new Example("hello", null,
            "your first program", "votre premier programme",
            """
            --en: Your first program. Run it by typing its name: hello
            --en: print() writes a line, read() waits for what you type.
            --fr: Votre premier programme. Lancez-le en tapant son nom : hello
            --fr: print() écrit une ligne, read() attend ce que vous tapez.
            write("What is your name? ") --@en
            write("Comment t'appelles-tu ? ") --@fr
            local name = read()
            print("Hello, " .. name .. "!") --@en
            print("Bonjour, " .. name .. " !") --@fr
            for i = 3, 1, -1 do
              print(i .. "...")
              sleep(1)  --en: waits one second --fr: attend une seconde
            end
            print("Edit me: edit hello") --@en
            print("Modifiez-moi : edit hello") --@fr
            """),

        new Example("blink", null,
            "blinks a lamp on top", "fait clignoter une lampe",
            """
            --en: Blinks a redstone output. Put a redstone lamp on top of the computer.
            --en: Stop it with Ctrl+T or the Stop button.
            --fr: Fait clignoter une sortie de redstone : posez une lampe sur l'ordinateur.
            --fr: Ctrl+T ou le bouton Stopper l'arrête.
            local side = "top"  --en: also: bottom, left, right, front --fr: ou : bottom, left, right, front
            local on = false
            while true do
              on = not on
              rs.set(side, on)  --en: true = 15, false = 0 --fr: true = 15, false = 0
              sleep(0.5)
            end
            """),

        new Example("counter", null,
            "counts redstone pulses", "compte des impulsions",
            """
            --en: Counts redstone pulses arriving on the left: a button, an observer,
            --en: a machine output... Left and right are seen facing the screen.
            --fr: Compte les impulsions de redstone reçues à gauche : un bouton, un
            --fr: observateur, une machine... Gauche et droite vus face à l'écran.
            local side = "left"
            local count = 0
            local was = false
            print("Waiting for pulses on the " .. side) --@en
            print("J'attends des impulsions : " .. side) --@fr
            while true do
              os.pull_event("redstone")  --en: sleeps until an input changes --fr: dort jusqu'à un changement d'entrée
              local now = rs.get(side) > 0
              if now and not was then
                count = count + 1
                print("Pulses: " .. count) --@en
                print("Impulsions : " .. count) --@fr
              end
              was = now
            end
            """),

        new Example("sequencer", null,
            "a step sequencer", "un séquenceur à étapes",
            """
            --en: A sequencer, like the Jacquard card reader but written as code:
            --en: each step sets the left and right outputs for a while.
            --fr: Un séquenceur, comme le lecteur Jacquard mais en code :
            --fr: chaque étape règle les sorties gauche et droite pendant un temps.
            local steps = {
              {left = 15, right = 0, time = 1},
              {left = 0, right = 15, time = 1},
              {left = 15, right = 15, time = 2},
              {left = 0, right = 0, time = 1},
            }
            while true do
              for i, step in ipairs(steps) do
                rs.set("left", step.left)
                rs.set("right", step.right)
                sleep(step.time)
              end
            end
            """),

        new Example("clock", null,
            "the time, on a monitor", "l'heure, sur un moniteur",
            """
            --en: Shows the time of day. Place a monitor against the computer
            --en: to see it big, or point a Create Display Link at the computer.
            --fr: Affiche l'heure du monde. Posez un moniteur contre l'ordinateur
            --fr: pour la voir en grand, ou pointez un Display Link de Create dessus.
            while true do
              local t = (os.day_time() + 6000) % 24000  --en: 0 is 6 am --fr: 0 = 6 h du matin
              local h = math.floor(t / 1000)
              local m = math.floor(t % 1000 * 60 / 1000)
              local text = string.format("%02d:%02d", h, m)
              term.clear()
              term.set_cursor(1, 1)
              print(text)
              display.set({"Time", text}) --@en
              display.set({"Heure", text}) --@fr
              sleep(1)
            end
            """),

        new Example("stock", null,
            "watches a chest, alarm", "surveille un coffre",
            """
            --en: Watches the chest (or Create vault, depot...) on the left.
            --en: Below the threshold, the top output turns on: an alarm lamp.
            --en: To run a production line through a Create clutch instead, write
            --en: total >= threshold: a powered clutch disconnects.
            --fr: Surveille le coffre (ou coffre-fort, dépôt...) à gauche.
            --fr: Sous le seuil, la sortie du dessus s'allume : une lampe d'alarme.
            --fr: Pour piloter une chaîne de production par un embrayage Create,
            --fr: écrivez total >= threshold : un embrayage alimenté débraye.
            local chest = peripheral.wrap("left")
            if chest == nil then
              error("no chest on the left") --@en
              error("pas de coffre à gauche") --@fr
            end
            local threshold = 64
            while true do
              local total = chest.count()  --en: or chest.count("minecraft:iron_ingot") --fr: ou chest.count("minecraft:iron_ingot")
              rs.set("top", total < threshold)
              display.set({"Stock: " .. total}) --@en
              display.set({"Stock : " .. total}) --@fr
              print("Items: " .. total) --@en
              print("Objets : " .. total) --@fr
              sleep(5)
            end
            """),

        new Example("speed", null,
            "drives a speed controller", "pilote un régulateur",
            """
            --en: Drives a Create machine: a Rotation Speed Controller on the right
            --en: turns fast while the left input is powered, slowly otherwise.
            --fr: Pilote une machine Create : un régulateur de vitesse à droite
            --fr: tourne vite quand l'entrée gauche est alimentée, lentement sinon.
            local motor = peripheral.wrap("right")
            if motor == nil then
              error("no speed controller on the right") --@en
              error("pas de régulateur de vitesse à droite") --@fr
            end
            while true do
              if rs.get("left") > 0 then
                motor.set_speed(128)
              else
                motor.set_speed(16)
              end
              print(motor.speed() .. " RPM") --@en
              print(motor.speed() .. " tr/min") --@fr
              os.pull_event("redstone")
            end
            """),

        new Example("traffic", null,
            "a traffic light cycle", "un cycle de feu tricolore",
            """
            --en: Traffic light controller: a traffic light on the left, and
            --en: optionally an inductive loop on the right to wait for cars.
            --fr: Contrôleur de feu : un feu tricolore à gauche, et si vous
            --fr: voulez une boucle de détection à droite pour attendre les voitures.
            local light = peripheral.wrap("left")
            local loop = peripheral.wrap("right")
            if light == nil then
              error("no traffic light on the left") --@en
              error("pas de feu tricolore à gauche") --@fr
            end
            while true do
              light.set("green")
              if loop then
                repeat sleep(0.5) until loop.detected()
              end
              sleep(3)
              light.set("amber")
              sleep(2)
              light.set("red")
              sleep(8)
              light.set("red_amber")
              sleep(1)
            end
            """),

        new Example("buttons", null,
            "clickable control panel", "panneau de boutons cliquables",
            """
            --en: Clickable buttons: click them in the terminal, or right-click them
            --en: on a monitor touching the computer. Each one switches an output:
            --en: put lamps (or doors, Create clutches...) left, right and on top.
            --fr: Des boutons cliquables : cliquez-les dans le terminal, ou faites un
            --fr: clic droit dessus sur un moniteur collé à l'ordinateur. Chacun commute
            --fr: une sortie : posez des lampes (portes, embrayages Create...) à gauche,
            --fr: à droite et dessus.
            local buttons = {
              {label = "Left lamp", side = "left"}, --@en
              {label = "Right lamp", side = "right"}, --@en
              {label = "Top lamp", side = "top"}, --@en
              {label = "Lampe gauche", side = "left"}, --@fr
              {label = "Lampe droite", side = "right"}, --@fr
              {label = "Lampe dessus", side = "top"}, --@fr
            }
            local X = 3  --en: first column of the buttons --fr: première colonne des boutons
            local WIDTH = 20

            --en: Draws one button: green when on, red when off.
            --fr: Dessine un bouton : vert s'il est allumé, rouge sinon.
            local function draw(b)
              term.set_cursor(X, b.y)
              local state = "OFF"
              if b.on then
                state = "ON"
                term.set_bg(term.colors.green)
              else
                term.set_bg(term.colors.red)
              end
              local text = " " .. b.label
              write(text .. string.rep(" ", WIDTH - #text - #state - 1) .. state .. " ")
              term.set_bg(term.colors.black)
            end

            term.clear()
            term.set_cursor(1, 1)
            print("Control panel") --@en
            print("Panneau de commande") --@fr
            for i = 1, #buttons do
              buttons[i].y = 1 + i * 2
              buttons[i].on = false
              draw(buttons[i])
            end
            term.set_cursor(1, 10)
            print("Ctrl+T to quit") --@en
            print("Ctrl+T pour quitter") --@fr
            --en: No gfx: this is the teletype of the Tube Computer, its paper
            --en: cannot be clicked. A monitor against the computer still works.
            --fr: Pas de gfx : c'est le télétype du Tube Computer, son papier ne
            --fr: se clique pas. Un moniteur collé à l'ordinateur marche quand même.
            if not gfx then
              print("Paper can't be clicked: right-click") --@en
              print("a monitor against the computer.") --@en
              print("Le papier ne se clique pas : clic") --@fr
              print("droit sur un moniteur collé à l'ordi.") --@fr
            end
            while true do
              --en: e.x, e.y: the character clicked (1, 1 is the top left)
              --en: e.source: "terminal" or "monitor"
              --fr: e.x, e.y : le caractère cliqué (1, 1 en haut à gauche)
              --fr: e.source : "terminal" ou "monitor"
              local e = os.pull_event("click")
              for i = 1, #buttons do
                local b = buttons[i]
                if e.y == b.y and e.x >= X and e.x < X + WIDTH then
                  b.on = not b.on
                  rs.set(b.side, b.on)
                  draw(b)
                end
              end
            end
            """),

        new Example("music", "sound",
            "plays a tune through a speaker", "joue un air sur un haut-parleur",
            """
            --en: Plays "Frere Jacques" through a Speaker touching the computer (a
            --en: smartphone has its own). Another instrument: music bell
            --en: A note counts semitones from 0 to 24, like the clicks of a note
            --en: block: 6 is a C, 18 the C one octave higher.
            --fr: Joue « Frère Jacques » par un haut-parleur qui touche l'ordinateur
            --fr: (le smartphone a le sien). Un autre instrument : music bell
            --fr: Une note compte les demi-tons de 0 à 24, comme les clics d'un bloc
            --fr: musical : 6 est un do, 18 le do une octave plus haut.
            if not sound then
              print("No sound: put a Speaker against the computer.") --@en
              print("Pas de son : posez un haut-parleur contre l'ordinateur.") --@fr
              return
            end
            local instrument = arg[1] or "harp"  --en: sound.instruments() lists them --fr: sound.instruments() les donne
            local names = {[1] = "G", [6] = "C", [8] = "D", [10] = "E", [11] = "F", [13] = "G", [15] = "A"} --@en
            local names = {[1] = "sol", [6] = "do", [8] = "ré", [10] = "mi", [11] = "fa", [13] = "sol", [15] = "la"} --@fr
            --en: each note: its pitch, then how long it lasts in beats
            --fr: chaque note : sa hauteur, puis sa durée en temps
            local tune = {
              {6, 2}, {8, 2}, {10, 2}, {6, 2},
              {6, 2}, {8, 2}, {10, 2}, {6, 2},
              {10, 2}, {11, 2}, {13, 4},
              {10, 2}, {11, 2}, {13, 4},
              {13, 1}, {15, 1}, {13, 1}, {11, 1}, {10, 2}, {6, 2},
              {13, 1}, {15, 1}, {13, 1}, {11, 1}, {10, 2}, {6, 2},
              {6, 2}, {1, 2}, {6, 4},
              {6, 2}, {1, 2}, {6, 4},
            }
            for _, n in ipairs(tune) do
              sound.note(instrument, n[1])
              write(names[n[1]] .. " ")
              sleep(n[2] * 0.15)  --en: a beat lasts 3 ticks --fr: un temps dure 3 ticks
            end
            print()
            """),

        new Example("minecraft", null, 4,
            "Minecraft in Minecraft (2D)", "Minecraft 2D dans Minecraft",
            """
            --en: Minecraft in Minecraft: a world to explore, mine and build, drawn with gfx.
            --en: Left click breaks a block, right click places the chosen block.
            --en: On a monitor (one kind of click): the pickaxe breaks, a block places.
            --en: The sky follows the time of your world: night falls here too.
            --fr: Minecraft dans Minecraft : un monde à explorer, miner et bâtir, dessiné avec gfx.
            --fr: Clic gauche : casser un bloc. Clic droit : poser le bloc choisi.
            --fr: Sur un moniteur (un seul clic) : la pioche casse, un bloc se pose.
            --fr: Le ciel suit l'heure de votre monde : la nuit tombe ici aussi.
            local size = gfx.size()
            local PW = size.w
            local PH = size.h
            local T = 8  --en: a block is 8 x 8 pixels --fr: un bloc fait 8 x 8 pixels
            local TW = PW // T  --en: blocks across the screen --fr: blocs sur la largeur de l'écran
            local WH = (PH - 14) // T  --en: rows of blocks; the hotbar is below --fr: lignes de blocs ; la barre d'objets est dessous
            local WW = TW * 4  --en: the world is four screens wide --fr: le monde fait quatre écrans de large
            local HUD = WH * T + 1  --en: first row of pixels of the hotbar --fr: première ligne de pixels de la barre

            local AIR = 0
            local GRASS = 1
            local DIRT = 2
            local STONE = 3
            local SAND = 4
            local WOOD = 5
            local LEAVES = 6
            local PLANKS = 7
            local WATER = 8
            local COAL = 9
            local IRON = 10
            local DIAMOND = 11
            local BEDROCK = 12

            --en: Textures: one hex digit per pixel, the colours of term.colors: 0 white,
            --en: 1 orange, 4 yellow, 5 lime, 6 pink, 7 gray, 8 light gray, 9 cyan,
            --en: b blue, c brown, d green, f black. "." lets the sky show through.
            --fr: Textures : un chiffre hexa par pixel, les couleurs de term.colors : 0 blanc,
            --fr: 1 orange, 4 jaune, 5 vert clair, 6 rose, 7 gris, 8 gris clair, 9 cyan,
            --fr: b bleu, c marron, d vert, f noir. "." laisse voir le ciel.
            local TEX = {}
            TEX[GRASS] = {"55d5555d", "5ddd5dd5", "dcdcddcd", "cc1ccccc", "ccccc1cc", "c1cccccc", "cccc1ccc", "ccccccc1"}
            TEX[DIRT] = {"cc1ccccc", "ccccc1cc", "c1ccccc7", "ccc7cccc", "cccccc1c", "c1cccccc", "cccc1ccc", "7ccccc1c"}
            TEX[STONE] = {"87778777", "77787787", "78777777", "77777877", "77877778", "87778777", "77777787", "78777777"}
            TEX[SAND] = {"44404444", "44444414", "40444444", "44441444", "44444404", "41444444", "44440444", "44444441"}
            TEX[WOOD] = {"cfcccfcc", "cfcccfcc", "ccfccfcc", "ccfcccfc", "cfccccfc", "cfcccfcc", "ccfccfcc", "ccfcccfc"}
            TEX[LEAVES] = {"d5dd.dd5", "dd5ddd.d", "5dd.d5dd", "dd5dddd.", ".ddd5d5d", "d5d.ddd5", "dd5dd5dd", "5d.dd.dd"}
            TEX[PLANKS] = {"11111111", "1111c111", "cccccccc", "11c11111", "11111111", "111111c1", "cccccccc", "1c111111"}
            TEX[WATER] = {"bbbbbbbb", "b33bbb3b", "bbbbbbbb", "bbb33bbb", "bbbbbbbb", "33bbbb33", "bbbbbbbb", "bbb3bbbb"}
            TEX[COAL] = {"87778777", "7ff77787", "7fff7777", "777778f7", "778777ff", "8777f777", "77fff787", "78777777"}
            TEX[IRON] = {"87778777", "76677787", "77167777", "77777667", "77877716", "86777777", "71677787", "78777777"}
            TEX[DIAMOND] = {"87778777", "79977787", "77097777", "77777997", "77877709", "89777777", "70977787", "78777777"}
            TEX[BEDROCK] = {"f7ff7f8f", "7ff7fff7", "ff8f7fff", "7fff7f7f", "f7f8ff7f", "ff7fff7f", "7fff8fff", "ff7f7ff7"}
            local STARS = {"ffffffff", "ffffff0f", "ffffffff", "ff8fffff", "ffffffff", "fffff8ff", "f0ffffff", "ffffffff"}
            local PICKAXE = {".8888...", "8...88..", "....c8..", "...c..8.", "..c....8", ".c......", "c.......", "........"}
            local STEVE = {
              "cccccccc", "cccccccc", "c666666c", "66666666", "60f66f06", "66666666", "666cc666", "66666666",
              "99999999", "69999996", "69999996", "69999996", ".bbbbbb.", ".bbbbbb.", ".bb..bb.", ".77..77.",
            }

            local SLOTS = {0, DIRT, STONE, SAND, WOOD, PLANKS, LEAVES}  --en: 0 is the pickaxe --fr: 0 est la pioche
            local ORES = {COAL, IRON, DIAMOND}
            local world = {}
            local top = {}  --en: surface row of each column --fr: ligne de la surface de chaque colonne
            local tree = {}  --en: columns with a tree --fr: colonnes avec un arbre
            local made = {}  --en: columns whose blocks exist --fr: colonnes dont les blocs existent
            local sea = 0
            local inv = {}
            local slot = 1
            local px = 0
            local py = 0  --en: the feet; the head is the block above --fr: les pieds ; la tête est le bloc au-dessus
            local cx = 0  --en: the screen shows columns cx + 1 to cx + TW --fr: l'écran montre les colonnes cx + 1 à cx + TW
            local jump = 0
            local hang = 0
            local night = false

            --en: The shape of the world is decided at once: the height of each column
            --en: (hills, and beaches below the sea level) and where trees grow.
            --fr: La forme du monde est décidée d'un coup : la hauteur de chaque colonne
            --fr: (des collines, et des plages sous le niveau de la mer) et où poussent les arbres.
            local function plan()
              sea = math.floor(WH * 0.6)
              local s = math.floor(WH * 0.45)
              local last = -10
              for x = 1, WW do
                if math.random(3) == 1 then
                  s = s + math.random(-1, 1)
                end
                s = math.max(math.floor(WH * 0.3), math.min(WH - 4, s))
                top[x] = s
                if x >= 3 and x <= WW - 2 and s < sea and s >= 6 and x - last >= 5 and math.random(4) == 1 then
                  tree[x] = true
                  last = x
                end
              end
            end

            --en: The blocks of a column are only made the first time it is needed, like the
            --en: chunks of Minecraft: the game starts at once, whatever the size of the world.
            --fr: Les blocs d'une colonne ne sont faits que la première fois qu'on en a besoin,
            --fr: comme les chunks de Minecraft : le jeu démarre tout de suite, quelle que soit la taille du monde.
            local function make(x)
              made[x] = true
              local s = top[x]
              local i = x
              for y = 1, WH do
                local id = AIR
                if y == WH then
                  id = BEDROCK
                elseif y < s then
                  if y >= sea then
                    id = WATER
                  end
                elseif y <= s + 2 then
                  if s >= sea then
                    id = SAND
                  elseif y == s then
                    id = GRASS
                  else
                    id = DIRT
                  end
                else
                  id = STONE
                  local r = math.random(100)
                  if r <= 6 then
                    id = COAL
                  elseif r <= 9 then
                    id = IRON
                  elseif r >= 98 and y >= WH - 3 then
                    id = DIAMOND
                  end
                end
                world[i] = id
                i = i + WW  --en: the same column, one row lower --fr: la même colonne, une ligne plus bas
              end
              --en: the trunk of its tree, and the leaves of the trees next to it
              --fr: le tronc de son arbre, et les feuilles des arbres voisins
              for c = x - 1, x + 1 do
                if tree[c] then
                  local ts = top[c]
                  for k = 3, 4 do
                    if world[(ts - k - 1) * WW + x] == AIR then
                      world[(ts - k - 1) * WW + x] = LEAVES
                    end
                  end
                  if c == x then
                    for k = 1, 3 do
                      world[(ts - k - 1) * WW + x] = WOOD
                    end
                    world[(ts - 6) * WW + x] = LEAVES
                  end
                end
              end
            end

            local function get(x, y)
              if x < 1 or x > WW or y > WH then
                return BEDROCK
              end
              if y < 1 then
                return AIR
              end
              if not made[x] then
                make(x)
              end
              return world[(y - 1) * WW + x]
            end

            local function set(x, y, id)
              world[(y - 1) * WW + x] = id
            end

            --en: The player fits in air and water only.
            --fr: Le joueur ne passe que dans l'air et l'eau.
            local function free(x, y)
              local id = get(x, y)
              return y >= 1 and (id == AIR or id == WATER)
            end

            --en: Draws one block of the world if it is on screen: the sky first, then its texture.
            --fr: Dessine un bloc du monde s'il est à l'écran : le ciel d'abord, puis sa texture.
            local function drawTile(x, y)
              local sx = x - cx
              if sx < 1 or sx > TW or y < 1 or y > WH then
                return
              end
              local left = (sx - 1) * T + 1
              local up = (y - 1) * T + 1
              local id = get(x, y)
              if id == AIR or id == LEAVES then
                if night then
                  gfx.image(left, up, STARS)
                else
                  gfx.rect(left, up, T, T, "light_blue", true)
                end
              end
              if id ~= AIR then
                gfx.image(left, up, TEX[id])
              end
            end

            local function drawPlayer()
              gfx.image((px - cx - 1) * T + 1, (py - 2) * T + 1, STEVE)
            end

            --en: A whole column at once: one rectangle of sky, then only the blocks that are not air.
            --fr: Une colonne entière d'un coup : un rectangle de ciel, puis seulement les blocs qui ne sont pas de l'air.
            local function drawColumn(x)
              local sx = x - cx
              if sx < 1 or sx > TW then
                return
              end
              if not made[x] then
                make(x)
              end
              local left = (sx - 1) * T + 1
              if night then
                gfx.rect(left, 1, T, WH * T, "black", true)
              else
                gfx.rect(left, 1, T, WH * T, "light_blue", true)
              end
              local i = x
              for y = 1, WH do
                local id = world[i]
                if id ~= AIR then
                  gfx.image(left, (y - 1) * T + 1, TEX[id])
                elseif night then
                  gfx.image(left, (y - 1) * T + 1, STARS)
                end
                i = i + WW  --en: one row lower --fr: une ligne plus bas
              end
            end

            local function drawWorld()
              for sx = 1, TW do
                drawColumn(cx + sx)
              end
              drawPlayer()
            end

            --en: Moves the player. Near an edge the world slides by one block: gfx.scroll
            --en: moves the picture, then only the new column is drawn (fast).
            --fr: Déplace le joueur. Près d'un bord le monde glisse d'un bloc : gfx.scroll
            --fr: décale l'image, puis seule la nouvelle colonne est dessinée (rapide).
            local function moveTo(x, y)
              local ox = px
              local oy = py
              px = x
              py = y
              local d = 0
              if px - cx <= TW // 3 and cx > 0 then
                d = -1
              elseif px - cx > TW - TW // 3 and cx < WW - TW then
                d = 1
              end
              if d ~= 0 then
                cx = cx + d
                gfx.scroll(-d * T, 0, 1, 1, TW * T, WH * T)
                if d > 0 then
                  drawColumn(cx + TW)
                else
                  drawColumn(cx + 1)
                end
              end
              drawTile(ox, oy)
              drawTile(ox, oy - 1)
              drawPlayer()
            end

            local function onGround()
              return not free(px, py + 1)
            end

            local function walk(dx)
              local x = px + dx
              if free(x, py) and free(x, py - 1) then
                moveTo(x, py)
              elseif onGround() and free(x, py - 1) and free(x, py - 2) and free(px, py - 2) then
                moveTo(x, py - 1)  --en: steps up one block, like auto-jump --fr: monte d'un bloc, comme le saut automatique
              end
            end

            local function tryJump()
              if onGround() or get(px, py) == WATER then
                jump = 1
              end
            end

            --en: Every 0.15 s: jump, gravity, and day or night.
            --fr: Toutes les 0,15 s : saut, gravité, et jour ou nuit.
            local function physics()
              if jump > 0 then
                jump = jump - 1
                if free(px, py - 2) then
                  moveTo(px, py - 1)
                end
                hang = 1  --en: a moment at the top, to land on a block --fr: un instant en haut, pour atterrir sur un bloc
              elseif hang > 0 then
                hang = hang - 1
              elseif free(px, py + 1) then
                moveTo(px, py + 1)
                if get(px, py) == WATER then
                  hang = 1  --en: sinks slowly in water --fr: coule lentement dans l'eau
                end
              end
              local t = os.day_time()
              local dark = t >= 13000 and t < 23000
              if dark ~= night then
                night = dark
                drawWorld()
              end
            end

            --en: Sand falls, like in Minecraft.
            --fr: Le sable tombe, comme dans Minecraft.
            local function settle(x, y)
              while get(x, y) == SAND and y < WH and free(x, y + 1) and not (x == px and y + 1 >= py - 1 and y + 1 <= py) do
                set(x, y + 1, SAND)
                set(x, y, AIR)
                drawTile(x, y)
                drawTile(x, y + 1)
                y = y + 1
              end
            end

            local function reach(x, y)
              return math.abs(x - px) <= 4 and y >= py - 5 and y <= py + 3
            end

            local function count(x, n)
              gfx.rect(x, HUD + 6, 8, 5, "gray", true)
              gfx.text(x, HUD + 6, tostring(math.min(n, 99)), "white")
            end

            local function drawSlot(i)
              local x = 2 + (i - 1) * 22
              local id = SLOTS[i]
              gfx.rect(x, HUD + 2, 12, 12, "black", true)
              if i == slot then
                gfx.rect(x, HUD + 2, 12, 12, "white")
              end
              if id == 0 then
                gfx.image(x + 2, HUD + 4, PICKAXE)
              else
                gfx.image(x + 2, HUD + 4, TEX[id])
                count(x + 13, inv[id])
              end
            end

            local function drawHud()
              gfx.rect(1, HUD, PW, PH - HUD + 1, "gray", true)
              for i = 1, #SLOTS do
                drawSlot(i)
              end
              for i = 1, #ORES do
                local x = 2 + #SLOTS * 22 + (i - 1) * 22
                gfx.image(x, HUD + 4, TEX[ORES[i]])
                count(x + 10, inv[ORES[i]])
              end
            end

            local function mine(x, y)
              local id = get(x, y)
              if not reach(x, y) or id == AIR or id == WATER or id == BEDROCK then
                return
              end
              local item = id
              if id == GRASS then
                item = DIRT  --en: grass gives dirt --fr: l'herbe donne de la terre
              end
              inv[item] = inv[item] + 1
              set(x, y, AIR)
              drawTile(x, y)
              local k = y - 1
              while k >= 1 and get(x, k) == SAND do
                settle(x, k)
                k = k - 1
              end
              drawHud()
            end

            local function place(x, y)
              local id = SLOTS[slot]
              if id == 0 or inv[id] < 1 or not reach(x, y) or not free(x, y) then
                return
              end
              if x == px and (y == py or y == py - 1) then
                return
              end
              inv[id] = inv[id] - 1
              set(x, y, id)
              drawTile(x, y)
              settle(x, y)
              drawSlot(slot)
            end

            local function choose(i)
              local old = slot
              slot = i
              drawSlot(old)
              drawSlot(slot)
            end

            --en: C turns one wood into four planks, like the crafting grid.
            --fr: C change un bois en quatre planches, comme la grille d'artisanat.
            local function craft()
              if inv[WOOD] > 0 then
                inv[WOOD] = inv[WOOD] - 1
                inv[PLANKS] = inv[PLANKS] + 4
                drawHud()
              end
            end

            local function onKey(e)
              if e.name == "key" then
                if e.key == "left" then
                  walk(-1)
                elseif e.key == "right" then
                  walk(1)
                elseif e.key == "up" then
                  tryJump()
                end
                return
              end
              local ch = string.lower(e.char)
              if ch == "q" or ch == "a" then
                walk(-1)
              elseif ch == "d" then
                walk(1)
              elseif ch == " " or ch == "z" or ch == "w" then
                tryJump()
              elseif ch == "c" then
                craft()
              else
                local n = tonumber(ch)
                if n and n >= 1 and n <= #SLOTS then
                  choose(n)
                end
              end
            end

            --en: e.px, e.py: the pixel clicked; e.button: 1 left, 2 right.
            --fr: e.px, e.py : le pixel cliqué ; e.button : 1 gauche, 2 droit.
            local function onClick(e)
              if e.py >= HUD then
                local i = (e.px - 2) // 22 + 1
                if i >= 1 and i <= #SLOTS then
                  choose(i)
                end
                return
              end
              local x = cx + (e.px - 1) // T + 1
              local y = (e.py - 1) // T + 1
              if e.button == 2 or (e.source == "monitor" and SLOTS[slot] ~= 0) then
                place(x, y)
              else
                mine(x, y)
              end
            end

            --en: Starts on the grass closest to the middle of the world.
            --fr: Démarre sur l'herbe la plus proche du milieu du monde.
            local function spawn()
              local mid = WW // 2
              local d = 0
              while d < mid - 1 and get(mid + d, top[mid + d]) ~= GRASS and get(mid - d, top[mid - d]) ~= GRASS do
                d = d + 1
              end
              px = mid - d
              if get(mid + d, top[mid + d]) == GRASS then
                px = mid + d
              end
              py = top[px] - 1
              while py > 2 and not (free(px, py) and free(px, py - 1)) do
                py = py - 1  --en: on top of a tree if there is one --fr: sur l'arbre s'il y en a un
              end
              cx = math.max(0, math.min(WW - TW, px - TW // 2))
            end

            --en: The title screen: a dirt background and a logo made of pixels.
            --fr: L'écran titre : un fond de terre et un logo en pixels.
            term.set_bg(term.colors.black)
            term.clear()
            for y = 1, PH, T do
              for x = 1, PW, T do
                gfx.image(x, y, TEX[DIRT])
              end
            end
            local logo = (PW - 105) // 2
            gfx.text(logo + 2, 8, "MINECRAFT", "black", 3)
            gfx.text(logo, 6, "MINECRAFT", "light_gray", 3)
            gfx.text(logo + 70, 25, "ALSO IN 2D!", "yellow")
            gfx.rect(1, 37, PW, 63, "black", true)
            term.set_fg(term.colors.white)
            term.set_cursor(2, 5)
            term.write("Arrows, Q or D: walk") --@en
            term.write("Flèches, Q ou D : marcher") --@fr
            term.set_cursor(2, 6)
            term.write("Space or Z: jump") --@en
            term.write("Espace ou Z : sauter") --@fr
            term.set_cursor(2, 7)
            term.write("Left click: break a block") --@en
            term.write("Clic gauche : casser un bloc") --@fr
            term.set_cursor(2, 8)
            term.write("Right click: place the chosen block") --@en
            term.write("Clic droit : poser le bloc choisi") --@fr
            term.set_cursor(2, 9)
            term.write("1 to 7: choose, C: craft planks") --@en
            term.write("1 à 7 : choisir, C : planches") --@fr
            term.set_cursor(2, 10)
            term.set_fg(term.colors.yellow)
            term.write("A key or a click to play") --@en
            term.write("Une touche ou un clic pour jouer") --@fr
            local started = false
            while not started do
              local e = os.pull_event()
              started = e.name == "key" or e.name == "char" or e.name == "click"
            end
            term.clear()
            term.set_cursor(2, 2)
            term.write("Generating the world...") --@en
            term.write("Création du monde...") --@fr
            plan()
            term.clear()
            for id = 0, BEDROCK do
              inv[id] = 0
            end
            spawn()
            gfx.clear("black")
            drawWorld()
            drawHud()
            os.start_timer(0.15)
            while true do
              local e = os.pull_event()
              if e.name == "timer" then
                physics()
                os.start_timer(0.15)
              elseif e.name == "key" or e.name == "char" then
                onKey(e)
              elseif e.name == "click" then
                onClick(e)
              end
            end
            """),

        new Example("shapes", "gfx", 2,
            "draws a scene with gfx", "dessine une scène avec gfx",
            """
            --en: Drawing with gfx: each shape of the scene shows one function.
            --en: Coordinates are pixels, (1, 1) is the top left; colours are a name
            --en: ("red") or a number 0..15 (term.colors.red).
            --fr: Dessiner avec gfx : chaque forme de la scène montre une fonction.
            --fr: Les coordonnées sont des pixels, (1, 1) en haut à gauche ; une couleur
            --fr: est un nom ("red") ou un nombre de 0 à 15 (term.colors.red).
            local size = gfx.size()
            local W = size.w
            local H = size.h
            term.set_bg(term.colors.black)
            term.clear()
            gfx.clear("light_blue")  --en: the sky --fr: le ciel
            gfx.circle(W - 30, 28, 12, "yellow", true)  --en: the sun: a filled circle --fr: le soleil : un disque
            for i = 0, 7 do
              --en: its rays: lines 2 pixels thick --fr: ses rayons : des lignes de 2 pixels
              local a = i * math.pi / 4
              gfx.line(W - 30 + math.cos(a) * 16, 28 + math.sin(a) * 16,
                W - 30 + math.cos(a) * 22, 28 + math.sin(a) * 22, "yellow", 2)
            end
            gfx.rect(1, H - 40, W, 41, "green", true)  --en: the grass: a filled rectangle --fr: l'herbe : un rectangle plein
            gfx.rect(40, H - 90, 70, 55, "white", true)  --en: the house --fr: la maison
            gfx.rect(40, H - 90, 70, 55, "gray")  --en: its outline: no fill --fr: son contour : sans remplissage
            gfx.triangle(32, H - 90, 75, H - 122, 118, H - 90, "red", true)  --en: the roof --fr: le toit
            gfx.rect(68, H - 60, 16, 25, "brown", true)  --en: the door --fr: la porte
            gfx.rect(48, H - 80, 14, 12, "light_blue", true)  --en: two windows --fr: deux fenêtres
            gfx.rect(90, H - 80, 14, 12, "light_blue", true)
            gfx.rect(150, H - 70, 8, 35, "brown", true)  --en: a tree --fr: un arbre
            gfx.circle(154, H - 80, 18, "lime", true)
            gfx.circle(154, H - 80, 18, "green", 2)  --en: a border 2 pixels thick --fr: une bordure de 2 pixels
            --en: a sprite: one hex colour per pixel ("." is empty), drawn twice as big
            --fr: un sprite : une couleur hexa par pixel ("." est vide), dessiné deux fois plus grand
            local steve = {
              "cccccccc",
              "c666666c",
              "60f66f06",
              "666cc666",
              "99999999",
              "69999996",
              ".bbbbbb.",
              ".bb..bb.",
            }
            gfx.image(200, H - 56, steve, 2)
            gfx.text(8, 8, "HELLO GFX!", "white", 2)  --en: text made of pixels, twice as big --fr: du texte en pixels, deux fois plus grand
            term.set_cursor(1, term.get_size().h)
            term.write("Click: paint bucket. A key: quit") --@en
            term.write("Clic : pot de peinture. Une touche : fin") --@fr
            while true do
              local e = os.pull_event()
              if e.name == "click" then
                --en: e.px, e.py: the pixel clicked --fr: e.px, e.py : le pixel cliqué
                gfx.fill(e.px, e.py, "orange")
              elseif e.name == "key" or e.name == "char" then
                break
              end
            end
            """),

        new Example("paint", "gfx", 2,
            "draw with the mouse", "dessiner à la souris",
            """
            --en: Paint: hold the mouse button and move over the picture. Right button: eraser.
            --en: Below: the 16 colours and 4 brush sizes. C clears the page.
            --fr: Peinture : bouton de la souris enfoncé, déplacez-vous sur l'image. Bouton droit : gomme.
            --fr: En bas : les 16 couleurs et 4 tailles de pinceau. C efface la page.
            local size = gfx.size()
            local W = size.w
            local H = size.h
            local BAR = H - 11  --en: the tool bar starts at this row of pixels --fr: la barre d'outils commence à cette ligne de pixels
            local BRUSHES = {1, 3, 5, 9}
            local color = 15
            local brush = 2
            local lastX = 0
            local lastY = 0

            local function drawBar()
              gfx.rect(1, BAR, W, 12, "gray", true)
              for c = 0, 15 do
                gfx.rect(2 + c * 10, BAR + 2, 9, 8, c, true)
                if c == color then
                  gfx.rect(1 + c * 10, BAR + 1, 11, 10, "white")
                end
              end
              for i = 1, #BRUSHES do
                local x = 166 + (i - 1) * 12
                gfx.rect(x, BAR + 1, 11, 10, "black", true)
                gfx.pixel(x + 5, BAR + 6, "white", math.min(BRUSHES[i], 7))
                if i == brush then
                  gfx.rect(x, BAR + 1, 11, 10, "yellow")
                end
              end
            end

            local function page()
              gfx.rect(1, 1, W, BAR - 1, "white", true)
            end

            term.set_bg(term.colors.black)
            term.clear()
            page()
            drawBar()
            while true do
              local e = os.pull_event()
              if (e.name == "click" or e.name == "drag") and e.py >= BAR then
                if e.name == "click" and e.px < 162 then
                  color = math.min(15, (e.px - 2) // 10)
                elseif e.name == "click" then
                  brush = math.max(1, math.min(#BRUSHES, (e.px - 166) // 12 + 1))
                end
                drawBar()
              elseif e.name == "click" or e.name == "drag" then
                local ink = color
                if e.button == 2 then
                  ink = "white"  --en: the eraser paints the page colour --fr: la gomme peint de la couleur de la page
                end
                if e.name == "drag" then
                  --en: a line from the last point: no gaps when the mouse moves fast
                  --fr: une ligne depuis le dernier point : pas de trous quand la souris va vite
                  gfx.line(lastX, lastY, e.px, math.min(e.py, BAR - 1), ink, BRUSHES[brush])
                else
                  gfx.pixel(e.px, e.py, ink, BRUSHES[brush])
                end
                lastX = e.px
                lastY = math.min(e.py, BAR - 1)
              elseif e.name == "char" and string.lower(e.char) == "c" then
                page()
              end
            end
            """),

        new Example("devices", "gfx", 2,
            "map of the connected devices", "carte des appareils reliés",
            """
            --en: Everything this computer can drive, drawn as a map: the block on each of
            --en: its six faces, the devices on its data cable, its radios, the Wi-Fi
            --en: networks and the computers in reach. Click a device to see its readings
            --en: and the functions a program can call. Tab or the arrows change page,
            --en: Q quits.
            --fr: Tout ce que cet ordinateur peut piloter, dessiné comme une carte : le bloc
            --fr: de chacune de ses six faces, les appareils de son câble de données, ses
            --fr: radios, les réseaux Wi-Fi et les ordinateurs joignables. Cliquez un
            --fr: appareil pour voir ses mesures et les fonctions qu'un programme peut
            --fr: appeler. Tab ou les flèches changent de page, Q quitte.
            local C = term.colors
            local size = term.get_size()
            local W = size.w
            local H = size.h
            local COLOR = os.tier() >= 4  --en: older screens have a single phosphor colour --fr: les écrans plus anciens n'ont qu'une couleur
            local FACES = 1
            local CABLE = 2
            local RADIO = 3
            local DETAIL = 4

            --en: 8 x 8 icons: one hex colour per pixel (the colours of term.colors), "." empty
            --fr: Icônes de 8 x 8 : une couleur hexa par pixel (celles de term.colors), "." vide
            local I_PC = {"77777777", "7ffffff7", "7f5ffff7", "7ff5fff7", "7f5f55f7", "7ffffff7", "77777777", "..7777.."}
            local I_CHEST = {"cccccccc", "c111111c", "c111111c", "ccc88ccc", "c118811c", "c111111c", "c111111c", "cccccccc"}
            local I_COG = {"...11...", ".1.11.1.", "..1cc1..", "11c77c11", "11c77c11", "..1cc1..", ".1.11.1.", "...11..."}
            local I_TANK = {"88888888", "8......8", "8......8", "8bbbbbb8", "8b3bbbb8", "8bbbb3b8", "8bbbbbb8", "88888888"}
            local I_SCREEN = {"77777777", "7bbbbbb7", "7b33bbb7", "7b3bbbb7", "7bbbbbb7", "77777777", "...77...", ".777777."}
            local I_ROUTER = {".a....a.", ".a....a.", ".a....a.", "aaaaaaaa", "a5a5a5aa", "aaaaaaaa", ".7....7.", "........"}
            local I_RADIO = {"a..7..a.", ".a.7.a..", "...7....", "..777...", "...7....", "..7.7...", ".7...7..", "7777777."}
            local I_WIFI = {"..2222..", ".2....2.", "2..22..2", "..2..2..", "........", "...22...", "...22...", "........"}
            local I_LIGHT = {"..7777..", "..7ee7..", "..7777..", "..7117..", "..7777..", "..7557..", "..7777..", "...77..."}
            local I_LOOP = {"77777777", "7eeeeee7", "7e7777e7", "7e7777e7", "7e7777e7", "7e7777e7", "7eeeeee7", "77777777"}
            local I_LINK = {"...ee...", "..e66e..", "...ee...", "...cc...", "...cc...", ".777777.", "7e7777e7", "77777777"}
            local I_SENSOR = {"..8888..", ".8....8.", "8.....58", "8....5.8", "8..55..8", "8..55..8", ".8....8.", "..8888.."}
            local I_DUST = {"...ee...", "...ee...", "...ee...", "eeeeeeee", "eeeeeeee", "...ee...", "...ee...", "...ee..."}
            local I_CABLE = {"...777..", "...797..", "...797..", "7777977.", "9999997.", "7777777.", "........", "........"}

            --en: Colour and icon of each type of device (peripheral.type)
            --fr: Couleur et icône de chaque type d'appareil (peripheral.type)
            local KIND = {
              traffic_light = {color = C.green, icon = I_LIGHT},
              inductive_loop = {color = C.pink, icon = I_LOOP},
              monitor = {color = C.cyan, icon = I_SCREEN},
              wifi_router = {color = C.magenta, icon = I_ROUTER},
              radio_modem = {color = C.purple, icon = I_RADIO},
              redstone_link = {color = C.red, icon = I_LINK},
              kinetic = {color = C.orange, icon = I_COG},
              inventory = {color = C.yellow, icon = I_CHEST},
              tank = {color = C.light_blue, icon = I_TANK},
            }
            local SENSOR = {color = C.lime, icon = I_SENSOR}  --en: the sensors of Create Aeronautics --fr: les capteurs de Create Aeronautics
            --en: Names short enough for a card (13 letters)
            --fr: Des noms assez courts pour une carte (13 lettres)
            local NAMES = {
              traffic_light = "Traffic light", inductive_loop = "Loop detector", monitor = "Monitor", --@en
              wifi_router = "Wi-Fi router", radio_modem = "Radio modem", redstone_link = "Redstone Link", --@en
              kinetic = "Kinetic block", inventory = "Inventory", tank = "Tank", altitude_sensor = "Altimeter", --@en
              gimbal_sensor = "Gyroscope", velocity_sensor = "Speed sensor", optical_sensor = "Optic sensor", --@en
              navigation_table = "Nav table", swivel_bearing = "Bearing", torsion_spring = "Spring", --@en
              hot_air_burner = "Burner", --@en
              traffic_light = "Feu tricolore", inductive_loop = "Boucle détec.", monitor = "Moniteur", --@fr
              wifi_router = "Routeur Wi-Fi", radio_modem = "Modem radio", redstone_link = "Redstone Link", --@fr
              kinetic = "Bloc Create", inventory = "Inventaire", tank = "Réservoir", altitude_sensor = "Altimètre", --@fr
              gimbal_sensor = "Gyroscope", velocity_sensor = "Vélocimètre", optical_sensor = "Capteur opt.", --@fr
              navigation_table = "Table de nav.", swivel_bearing = "Roulement", torsion_spring = "Ressort", --@fr
              hot_air_burner = "Brûleur", --@fr
            }
            local SIDE_NAME = {top = "Top", bottom = "Bottom", left = "Left", right = "Right", front = "Front", back = "Back"} --@en
            local SIDE_NAME = {top = "Dessus", bottom = "Dessous", left = "Gauche", right = "Droite", front = "Devant", back = "Derrière"} --@fr
            local ASPECTS = {off = "off", red = "red", red_amber = "red + amber", amber = "amber", green = "green", flashing = "flashing"} --@en
            local ASPECTS = {off = "éteint", red = "rouge", red_amber = "rouge + orange", amber = "orange", green = "vert", flashing = "clignotant"} --@fr
            local TABS = {"Faces", "Cable", "Wireless"} --@en
            local TABS = {"Faces", "Câble", "Sans fil"} --@fr
            local T = {
              title = "Devices", back = "< Back", this = "Computer #", cable = "Cable", radio = "Wireless", --@en
              empty = "empty", noLabel = "no label", more = "details >", wifi = "Wi-Fi: ", blocks = " blocks", --@en
              device = "device", devices = "devices", computer = "computer", computers = "computers", --@en
              antenna = "antenna", antennas = "antennas", item = "item", items = "items", slot = "slot", slots = "slots", --@en
              router = "router", routers = "routers", rpm = " RPM", overstressed = "OVERSTRESSED", range = "range ", --@en
              noSsid = "no SSID", receiver = "receiver", transmitter = "transmitter", onIt = " on it", nothing = "nothing on it", --@en
              yours = "yours", alsoInv = "+ inventory", alsoTank = "+ tank", alsoKinetic = "+ Create", tank = "tank ", --@en
              name = "Name", readings = "Readings", contents = "Contents", functions = "Functions", noReading = "No readings.", --@en
              needMini = {"Available from", "the Mini-", "computer"}, needPc = {"Available from", "the Personal", "Computer"}, --@en
              noAntenna = {"No antenna:", "place a modem", "or a router"}, --@en
              cableDevice = "device on the cable", cableDevices = "devices on the cable", --@en
              cableComputer = "computer on the cable", cableComputers = "computers on the cable", --@en
              myAntenna = "antenna on this computer", myAntennas = "antennas on this computer", --@en
              network = "Wi-Fi network in reach", networks = "Wi-Fi networks in reach", --@en
              inReach = "computer in reach", inReachs = "computers in reach", --@en
              noCable = "Data cables need a Minicomputer or newer.", --@en
              noRadio = "Radio and Wi-Fi need a Personal Computer or newer.", --@en
              noneCable = "None yet: connect blocks to the computer with data cable.", none = "None.", --@en
              noneAntenna = "None: place a radio modem or a Wi-Fi router against the computer or on its cable.", --@en
              noneNetwork = "None: a Wi-Fi router gets a network name with set_ssid; a modem in range of a router joins its network.", --@en
              gone = "Disconnected: the device is not there anymore.", --@en
              hintFaces = "Click: details  Tab: next page  Q: quit", --@en
              hintList = "Click: details  Up/Down: scroll  Q: quit", --@en
              hintDetail = "Click or Backspace: back  Up/Down: scroll", --@en
              title = "Périphériques", back = "< Retour", this = "Ordinateur #", cable = "Câble", radio = "Sans fil", --@fr
              empty = "vide", noLabel = "sans nom", more = "détails >", wifi = "Wi-Fi : ", blocks = " blocs", --@fr
              device = "appareil", devices = "appareils", computer = "ordinateur", computers = "ordinateurs", --@fr
              antenna = "antenne", antennas = "antennes", item = "objet", items = "objets", slot = "case", slots = "cases", --@fr
              router = "routeur", routers = "routeurs", rpm = " tr/min", overstressed = "SURCHARGÉ", range = "portée ", --@fr
              noSsid = "sans SSID", receiver = "récepteur", transmitter = "émetteur", onIt = " dessus", nothing = "rien dessus", --@fr
              yours = "le vôtre", alsoInv = "+ inventaire", alsoTank = "+ réservoir", alsoKinetic = "+ Create", tank = "cuve ", --@fr
              name = "Nom", readings = "Mesures", contents = "Contenu", functions = "Fonctions", noReading = "Aucune mesure.", --@fr
              needMini = {"Disponible dès", "le mini-", "ordinateur"}, needPc = {"Disponible dès", "le micro-", "ordinateur"}, --@fr
              noAntenna = {"Aucune antenne", "posez un modem", "ou un routeur"}, --@fr
              cableDevice = "appareil sur le câble", cableDevices = "appareils sur le câble", --@fr
              cableComputer = "ordinateur sur le câble", cableComputers = "ordinateurs sur le câble", --@fr
              myAntenna = "antenne sur cet ordinateur", myAntennas = "antennes sur cet ordinateur", --@fr
              network = "réseau Wi-Fi joignable", networks = "réseaux Wi-Fi joignables", --@fr
              inReach = "ordinateur joignable", inReachs = "ordinateurs joignables", --@fr
              noCable = "Les câbles de données demandent un mini-ordinateur ou mieux.", --@fr
              noRadio = "La radio et le Wi-Fi demandent un micro-ordinateur ou mieux.", --@fr
              noneCable = "Aucun pour l'instant : reliez des blocs à l'ordinateur avec du câble de données.", none = "Aucun.", --@fr
              noneAntenna = "Aucune : posez un modem radio ou un routeur Wi-Fi contre l'ordinateur ou sur son câble.", --@fr
              noneNetwork = "Aucun : un routeur Wi-Fi reçoit un nom de réseau avec set_ssid ; un modem à portée d'un routeur rejoint son réseau.", --@fr
              gone = "Déconnecté : l'appareil n'est plus là.", --@fr
              hintFaces = "Clic : détails  Tab : page  Q : quitter", --@fr
              hintList = "Clic : détails  Haut/Bas : défiler  Q : quitter", --@fr
              hintDetail = "Clic ou Retour arr. : revenir  Haut/Bas : défiler", --@fr
            }

            --en: The faces page is a 3 x 3 grid of cards, the computer in the middle. Depth goes
            --en: on the diagonal, like a cube seen from the front: back up right, front down left.
            --fr: La page des faces est une grille de 3 x 3 cartes, l'ordinateur au milieu. La
            --fr: profondeur est en diagonale, comme un cube vu de face : l'arrière en haut à
            --fr: droite, l'avant en bas à gauche.
            local GX = 1  --en: columns between two cards --fr: colonnes entre deux cartes
            if W >= 60 then
              GX = 2
            end
            local CW = (W - 2 * GX) // 3  --en: size of a card in characters --fr: taille d'une carte en caractères
            local CH = math.min(5, (H - 2) // 3)
            local GY = math.min(2, (H - 2 - 3 * CH) // 2)
            local OX = (W - 3 * CW - 2 * GX) // 2 + 1
            local OY = 2 + (H - 2 - 3 * CH - 2 * GY) // 2
            local GRID = {
              {col = 2, row = 1, side = "top"},
              {col = 3, row = 1, side = "back"},
              {col = 1, row = 2, side = "left"},
              {col = 3, row = 2, side = "right"},
              {col = 1, row = 3, side = "front"},
              {col = 2, row = 3, side = "bottom"},
            }
            local A = (W - 5) * 2 // 5  --en: columns of the lists: name, reading, place --fr: colonnes des listes : nom, mesure, emplacement
            local B = (W - 5) // 4
            local KEY = math.min(18, W // 3)
            --en: Functions that only read, called on the detail page; those needing arguments fail and are skipped
            --fr: Fonctions qui ne font que lire, appelées sur la page de détail ; celles qui veulent des arguments échouent et sont sautées
            local READERS = {"get", "count", "detected", "size", "speed", "stress", "capacity", "overstressed",
              "range", "get_ssid", "is_receiver", "frequency", "height", "pressure", "angle_x", "angle_z",
              "velocity", "hit", "distance", "block", "angle", "target_angle", "limit", "running"}

            local page = FACES
            local back = FACES  --en: the page a detail was opened from --fr: la page d'où vient le détail
            local target = nil  --en: name of the device shown in detail --fr: nom de l'appareil montré en détail
            local scroll = 0
            local faces = {}
            local cable = {}
            local antennas = {}
            local wired = {}
            local remote = {}
            local networks = {}
            local found = 0
            local rows = {}
            local hits = {}  --en: clickable areas of the screen --fr: zones cliquables de l'écran
            local tabs = {}
            local shown = {}  --en: what each part of the screen shows, to redraw only changes --fr: ce que montre chaque partie de l'écran, pour ne redessiner que les changements
            local counts = {}
            local running = true
            local scanned = -1

            --en: Text cut or padded with spaces to n characters
            --fr: Texte coupé ou complété d'espaces jusqu'à n caractères
            local function fit(s, n)
              if #s > n then
                return string.sub(s, 1, n)
              end
              return s .. string.rep(" ", n - #s)
            end

            local function right(s, n)
              if #s > n then
                return string.sub(s, 1, n)
              end
              return string.rep(" ", n - #s) .. s
            end

            local function put(x, y, s, fg)
              term.set_cursor(x, y)
              term.set_fg(fg)
              term.write(s)
            end

            local function num(v)
              if v == math.floor(v) then
                return tostring(v)
              end
              return string.format("%.1f", v)
            end

            local function plural(n, one, many)
              if n == 1 then --@en
              if n <= 1 then --@fr
                return num(n) .. " " .. one
              end
              return num(n) .. " " .. many
            end

            --en: "minecraft:water" -> "water"
            --fr: "minecraft:water" -> "water"
            local function short(id)
              local at = string.find(id, ":", 1, true)
              if at then
                return string.sub(id, at + 1)
              end
              return id
            end

            --en: "inventory@12,64,-3" -> "12,64,-3"
            --fr: "inventory@12,64,-3" -> "12,64,-3"
            local function coords(name)
              local at = string.find(name, "@", 1, true)
              if at then
                return string.sub(name, at + 1)
              end
              return name
            end

            --en: Calls a function of a device; nil when it fails (it needs arguments, the block is gone...)
            --fr: Appelle une fonction d'un appareil ; nil si elle échoue (elle veut des arguments, le bloc est parti...)
            local function try(p, method)
              local f = p[method]
              if f == nil then
                return nil
              end
              local r = pcall(f)
              if r.ok then
                return r.value
              end
              return nil
            end

            local function show(v)
              if type(v) == "number" then
                return num(v)
              elseif type(v) == "table" then
                if v.w then
                  return num(v.w) .. " x " .. num(v.h)
                elseif v.a then
                  return short(v.a) .. " + " .. short(v.b)
                end
                return "{...}"
              end
              return tostring(v)
            end

            --en: Cuts a text into lines of at most n characters, between words
            --fr: Découpe un texte en lignes d'au plus n caractères, entre les mots
            local function wrap(text, n)
              local lines = {}
              local line = ""
              for _, word in ipairs(string.split(text, " ")) do
                if line == "" then
                  line = word
                elseif #line + 1 + #word <= n then
                  line = line .. " " .. word
                else
                  table.insert(lines, line)
                  line = word
                end
              end
              if line ~= "" then
                table.insert(lines, line)
              end
              return lines
            end

            --en: Redstone power received and emitted on a face, in a few words
            --fr: La redstone reçue et émise sur une face, en quelques mots
            local function redstone(power, output)
              if power > 0 and output > 0 then return "in " .. power .. ", out " .. output end --@en
              if power > 0 and output > 0 then return "reçu " .. power .. " émis " .. output end --@fr
              if power > 0 then return "receives " .. power end --@en
              if power > 0 then return "reçoit " .. power end --@fr
              if output > 0 then return "emits " .. output end --@en
              if output > 0 then return "émet " .. output end --@fr
              return ""
            end

            local function who(c)
              local s = "#" .. num(c.id)
              if c.label then
                s = s .. " " .. c.label
              end
              return s
            end

            --en: One device, ready to draw: its name, colour, icon and two short readings
            --fr: Un appareil, prêt à dessiner : son nom, sa couleur, son icône et deux mesures courtes
            local function describe(name, p)
              local t = p.type()
              local k = KIND[t] or SENSOR
              local d = {name = name, type = t, label = NAMES[t] or t, color = k.color, icon = k.icon, s1 = "", s2 = ""}
              if t == "traffic_light" then
                d.s1 = ASPECTS[try(p, "get") or "off"] or ""
              elseif t == "inductive_loop" then
                local n = try(p, "count") or 0
                if n > 0 then
                  d.s1 = num(n) .. T.onIt
                else
                  d.s1 = T.nothing
                end
              elseif t == "monitor" then
                local s = try(p, "size")
                if s then
                  d.s1 = num(s.w) .. " x " .. num(s.h)
                end
              elseif t == "wifi_router" then
                local ssid = try(p, "get_ssid") or ""
                if ssid == "" then
                  d.s1 = T.noSsid
                else
                  d.s1 = "SSID " .. ssid
                end
                d.s2 = T.range .. num(try(p, "range") or 0)
              elseif t == "radio_modem" then
                d.s1 = T.range .. num(try(p, "range") or 0)
              elseif t == "redstone_link" then
                if try(p, "is_receiver") then
                  d.s1 = T.receiver
                else
                  d.s1 = T.transmitter
                end
                local f = try(p, "frequency")
                if f then
                  d.s2 = short(f.a) .. "+" .. short(f.b)
                end
              elseif t == "kinetic" then
                d.s1 = num(math.abs(try(p, "speed") or 0)) .. T.rpm
                if try(p, "overstressed") then
                  d.s2 = T.overstressed
                else
                  d.s2 = num(try(p, "stress") or 0) .. " / " .. num(try(p, "capacity") or 0) .. " su"
                end
              elseif t == "inventory" then
                d.s1 = plural(try(p, "count") or 0, T.item, T.items)
                d.s2 = plural(try(p, "size") or 0, T.slot, T.slots)
              elseif t == "tank" then
                local list = try(p, "tanks")
                if list and list[1] then
                  if list[1].fluid then
                    d.s1 = short(list[1].fluid)
                  else
                    d.s1 = T.empty
                  end
                  d.s2 = num(list[1].amount) .. " / " .. num(list[1].capacity) .. " mB"
                end
              else
                --en: a sensor: its first two readings --fr: un capteur : ses deux premières mesures
                for key, value in pairs(try(p, "read") or {}) do
                  if d.s1 == "" then
                    d.s1 = key .. " " .. show(value)
                  elseif d.s2 == "" then
                    d.s2 = key .. " " .. show(value)
                  end
                end
              end
              --en: a block can be of several types: a millstone turns and holds items
              --fr: un bloc peut avoir plusieurs types : une meule tourne et contient des objets
              if t ~= "inventory" and p.push then
                d.s2 = T.alsoInv
              elseif t ~= "tank" and p.tanks then
                d.s2 = T.alsoTank
              elseif t ~= "kinetic" and p.overstressed then
                d.s2 = T.alsoKinetic
              end
              return d
            end

            local function isAntenna(d)
              return d.type == "radio_modem" or d.type == "wifi_router"
            end

            --en: Looks at everything in reach. Faces are named as seen facing the screen.
            --fr: Regarde tout ce qui est joignable. Les faces sont vues face à l'écran.
            local function scan()
              faces = {}
              antennas = {}
              found = 0
              for _, side in ipairs(rs.sides()) do
                local f = {side = side, power = rs.get(side), output = rs.get_output(side)}
                local p = peripheral.wrap(side)
                if p then
                  f.device = describe(side, p)
                  f.device.where = SIDE_NAME[side]
                  found = found + 1
                  if isAntenna(f.device) then
                    table.insert(antennas, f.device)
                  end
                end
                faces[side] = f
              end
              --en: devices on the cable are named type@x,y,z
              --fr: les appareils du câble s'appellent type@x,y,z
              cable = {}
              for _, name in ipairs(peripheral.list()) do
                if string.find(name, "@", 1, true) then
                  local p = peripheral.wrap(name)
                  if p then
                    local d = describe(name, p)
                    d.where = coords(name)
                    table.insert(cable, d)
                    if isAntenna(d) then
                      table.insert(antennas, d)
                    end
                  end
                end
              end
              found = found + #cable
              wired = {}
              remote = {}
              networks = {}
              if net then  --en: nil before the minicomputer --fr: nil avant le mini-ordinateur
                for _, c in ipairs(net.computers()) do
                  if c.via == "cable" then
                    table.insert(wired, c)
                  else
                    table.insert(remote, c)
                  end
                end
                networks = net.networks()
              end
            end

            local function addHead(text, color)
              table.insert(rows, {kind = "head", text = text, color = color})
            end

            local function addItem(icon, color, a, b, c, link)
              table.insert(rows, {kind = "item", icon = icon, color = color, a = a, b = b, c = c, link = link})
            end

            local function addPair(key, value)
              table.insert(rows, {kind = "pair", a = key, b = value})
            end

            local function addText(text, color)
              for _, line in ipairs(wrap(text, W - 4)) do
                table.insert(rows, {kind = "text", text = line, color = color})
              end
            end

            local function addBlank()
              table.insert(rows, {kind = "text", text = "", color = C.white})
            end

            local function buildCable()
              rows = {}
              if net == nil then
                addText(T.noCable, C.light_gray)
                return
              end
              addHead(plural(#cable, T.cableDevice, T.cableDevices), C.light_gray)
              for _, d in ipairs(cable) do
                addItem(d.icon, d.color, d.label, d.s1, d.where, d.name)
              end
              if #cable == 0 then
                addText(T.noneCable, C.light_gray)
              end
              addBlank()
              addHead(plural(#wired, T.cableComputer, T.cableComputers), C.white)
              for _, c in ipairs(wired) do
                addItem(I_PC, C.white, who(c), num(c.distance or 0) .. T.blocks, "", nil)
              end
              if #wired == 0 then
                addText(T.none, C.light_gray)
              end
            end

            local function buildRadio()
              rows = {}
              if net == nil or os.tier() < 4 then
                addText(T.noRadio, C.light_gray)
                return
              end
              addHead(plural(#antennas, T.myAntenna, T.myAntennas), C.purple)
              for _, d in ipairs(antennas) do
                addItem(d.icon, d.color, d.label, d.s1, d.where, d.name)
              end
              if #antennas == 0 then
                addText(T.noneAntenna, C.light_gray)
              end
              addBlank()
              addHead(plural(#networks, T.network, T.networks), C.magenta)
              for _, n in ipairs(networks) do
                local place = num(n.distance) .. T.blocks
                if n.own then
                  place = T.yours
                end
                addItem(I_WIFI, C.magenta, n.ssid, plural(n.routers, T.router, T.routers), place, nil)
              end
              if #networks == 0 then
                addText(T.noneNetwork, C.light_gray)
              end
              addBlank()
              addHead(plural(#remote, T.inReach, T.inReachs), C.white)
              for _, c in ipairs(remote) do
                local via = c.via
                if via == "wifi" then
                  via = "Wi-Fi"
                end
                addItem(I_PC, C.white, who(c), via, num(c.distance or 0) .. T.blocks, nil)
              end
              if #remote == 0 then
                addText(T.none, C.light_gray)
              end
            end

            local function byCount(a, b)
              return counts[a] > counts[b]
            end

            --en: The detail page: every reading of the device, what it holds, its functions
            --fr: La page de détail : toutes les mesures de l'appareil, son contenu, ses fonctions
            local function buildDetail()
              rows = {}
              local p = peripheral.wrap(target)
              if p == nil then
                addHead(target, C.gray)
                addText(T.gone, C.light_gray)
                return
              end
              local d = describe(target, p)
              addHead(d.label, d.color)
              addPair(T.name, target)
              if SIDE_NAME[target] then
                local text = redstone(rs.get(target), rs.get_output(target))
                if text == "" then
                  text = "0"
                end
                addPair("Redstone", text)
              end
              addText('p = peripheral.wrap("' .. target .. '")', C.lime)
              addBlank()
              addHead(T.readings, C.gray)
              local before = #rows
              for _, m in ipairs(READERS) do
                if p[m] then
                  local r = pcall(p[m])
                  if r.ok and r.value ~= nil then
                    addPair(m .. "()", show(r.value))
                  end
                end
              end
              if p.tanks then
                for i, tank in ipairs(try(p, "tanks") or {}) do
                  local fluid = T.empty
                  if tank.fluid then
                    fluid = short(tank.fluid)
                  end
                  addPair(T.tank .. i, fluid .. "  " .. num(tank.amount) .. " / " .. num(tank.capacity) .. " mB")
                end
              end
              if #rows == before then
                addText(T.noReading, C.light_gray)
              end
              if p.push then
                --en: the same items of several slots are counted together, the most first
                --fr: les mêmes objets de plusieurs cases sont comptés ensemble, les plus nombreux d'abord
                counts = {}
                local order = {}
                for _, stack in pairs(try(p, "list") or {}) do
                  if counts[stack.display] == nil then
                    counts[stack.display] = 0
                    table.insert(order, stack.display)
                  end
                  counts[stack.display] = counts[stack.display] + stack.count
                end
                table.sort(order, byCount)
                addBlank()
                addHead(T.contents, C.gray)
                for _, item in ipairs(order) do
                  addPair(item, num(counts[item]))
                end
                if #order == 0 then
                  addText(T.empty, C.light_gray)
                end
              end
              local names = {}
              for key, value in pairs(p) do
                table.insert(names, key .. "()")
              end
              table.sort(names)
              addBlank()
              addHead(T.functions, C.gray)
              addText(table.concat(names, "  "), C.white)
            end

            --en: Pixel of a character cell: a cell is 6 x 9 pixels
            --fr: Pixel d'une case de caractère : une case fait 6 x 9 pixels
            local function px(x)
              return (x - 1) * 6 + 1
            end

            local function py(y)
              return (y - 1) * 9 + 1
            end

            local function cellX(col)
              return OX + (col - 1) * (CW + GX)
            end

            local function cellY(row)
              return OY + (row - 1) * (CH + GY)
            end

            --en: True when that part of the screen must change; drawing only changes avoids flicker
            --fr: Vrai si cette partie de l'écran doit changer ; ne dessiner que les changements évite le scintillement
            local function changed(key, sig)
              if shown[key] == sig then
                return false
              end
              shown[key] = sig
              return true
            end

            --en: A card: in colour, a coloured title band and border. One-colour screens light
            --en: every pixel drawn with the same phosphor: a filled band would hide its text.
            --fr: Une carte : en couleur, un bandeau de titre et un bord colorés. Les écrans d'une
            --fr: seule couleur allument tout pixel dessiné : un bandeau plein cacherait son texte.
            local function card(c)
              local x = cellX(c.col)
              local y = cellY(c.row)
              table.insert(hits, {x1 = x, y1 = y, x2 = x + CW - 1, y2 = y + CH - 1, link = c.link, page = c.page})
              if not changed("card" .. c.col .. c.row, tostring(c.color) .. c.head .. table.concat(c.lines, "|")) then
                return
              end
              local left = px(x)
              local top = py(y)
              gfx.rect(left, top, CW * 6, CH * 9, "none", true)
              if COLOR then
                gfx.rect(left, top, CW * 6, 9, c.color, true)
                gfx.rect(left, top, CW * 6, CH * 9, c.color)
              else
                gfx.rect(left, top, CW * 6, CH * 9, "white")
                gfx.line(left, top + 9, left + CW * 6 - 1, top + 9, "white")
              end
              put(x + 1, y, fit(c.head, CW - 2), c.ink or C.black)
              for i = 1, CH - 1 do
                put(x + 1, y + i, fit(c.lines[i] or "", CW - 2), c.colors[i] or C.white)
              end
              if c.icon then
                gfx.image(left + 2, top + 9, c.icon)  --en: under the first column of the first line --fr: sous la première colonne de la première ligne
              end
            end

            --en: The line from the computer to a face, in the colour of what is there
            --fr: Le trait de l'ordinateur vers une face, de la couleur de ce qui s'y trouve
            local function connect(g)
              local f = faces[g.side]
              local color = "none"
              if f.device then
                color = f.device.color
              elseif f.power > 0 or f.output > 0 then
                color = C.red
              elseif COLOR then
                color = C.gray
              end
              if not changed("line" .. g.side, tostring(color)) then
                return
              end
              local pl = px(cellX(2))
              local pt = py(cellY(2))
              local pr = pl + CW * 6 - 1
              local pb = pt + CH * 9 - 1
              local fl = px(cellX(g.col))
              local ft = py(cellY(g.row))
              local fr = fl + CW * 6 - 1
              local fb = ft + CH * 9 - 1
              local mx = (pl + pr) // 2
              local my = (pt + pb) // 2
              if g.side == "left" then
                gfx.line(fr + 1, my, pl - 2, my, color, 2)
              elseif g.side == "right" then
                gfx.line(pr + 1, my, fl - 2, my, color, 2)
              elseif GY == 0 then
                return  --en: no room between the rows --fr: pas de place entre les lignes
              elseif g.side == "top" then
                gfx.line(mx, fb + 1, mx, pt - 2, color, 2)
              elseif g.side == "bottom" then
                gfx.line(mx, pb + 1, mx, ft - 2, color, 2)
              elseif g.side == "back" then
                gfx.line(pr + 1, pt - 2, fl - 2, fb + 1, color, 2)
              else
                gfx.line(pl - 2, pb + 1, fr + 1, ft - 2, color, 2)
              end
            end

            local function faceCard(g)
              local f = faces[g.side]
              local d = f.device
              local signal = redstone(f.power, f.output)
              local head = SIDE_NAME[g.side]
              if string.lower(head) ~= g.side and #head + 1 + #g.side <= CW - 2 then
                head = fit(head, CW - 3 - #g.side) .. " " .. g.side  --en: the name for programs --fr: le nom pour les programmes
              end
              local c = {col = g.col, row = g.row, head = head, color = C.gray, ink = C.light_gray}
              local a = T.empty
              local b = ""
              local e = ""
              local first = C.gray
              if d then
                c.color = d.color
                c.ink = C.black
                c.icon = d.icon
                c.link = g.side
                a = " " .. d.label
                b = d.s1
                e = d.s2
                first = d.color
              elseif signal ~= "" then
                c.color = C.red
                c.ink = C.black
                c.icon = I_DUST
                a = " Redstone"
                b = signal
                signal = ""
                first = C.red
              end
              c.colors = {first, C.white, C.white, C.red}
              if CH >= 5 then
                c.lines = {a, b, e, signal}
              elseif signal == "" then
                c.lines = {a, b, e}
              elseif CH == 4 then
                c.lines = {a, b, signal}
                c.colors[3] = C.red
              else
                c.lines = {a, signal}
                c.colors[2] = C.red
              end
              card(c)
            end

            local function computerCard()
              local lines = {" " .. (os.label() or T.noLabel), plural(found, T.device, T.devices), ""}
              if net then
                lines[3] = plural(#wired + #remote, T.computer, T.computers)
              end
              card({col = 2, row = 2, head = T.this .. num(os.id()), color = C.white, icon = I_PC, lines = lines,
                colors = {C.white, C.white, C.white}})
            end

            local function cableCard()
              local c = {col = 1, row = 1, head = T.cable, color = C.light_gray, icon = I_CABLE, page = CABLE,
                colors = {C.white, C.white, C.white, C.light_gray}}
              if net == nil then
                c.lines = T.needMini
                c.icon = nil
                c.colors = {C.light_gray, C.light_gray, C.light_gray}
              else
                c.lines = {" " .. plural(#cable, T.device, T.devices), plural(#wired, T.computer, T.computers), "", T.more}
              end
              card(c)
            end

            local function radioCard()
              local c = {col = 3, row = 3, head = T.radio, color = C.purple, page = RADIO,
                colors = {C.light_gray, C.light_gray, C.light_gray}}
              if net == nil or os.tier() < 4 then
                c.lines = T.needPc
              elseif #antennas == 0 then
                c.lines = T.noAntenna
              else
                c.icon = I_WIFI
                c.lines = {" " .. plural(#antennas, T.antenna, T.antennas), T.wifi .. #networks,
                  plural(#remote, T.computer, T.computers), T.more}
                c.colors = {C.white, C.white, C.white, C.light_gray}
              end
              card(c)
            end

            local function drawFaces()
              hits = {}
              for _, g in ipairs(GRID) do
                connect(g)
              end
              computerCard()
              for _, g in ipairs(GRID) do
                faceCard(g)
              end
              cableCard()
              radioCard()
            end

            --en: One line of a list; icons are drawn under the two spaces left for them
            --fr: Une ligne d'une liste ; les icônes sont dessinées sous les deux espaces laissés pour elles
            local function drawRow(y, r)
              local sig = ""
              if r then
                sig = r.kind .. "|" .. (r.text or "") .. "|" .. (r.a or "") .. "|" .. (r.b or "") .. "|" .. (r.c or "") .. "|" .. tostring(r.color)
              end
              if not changed("row" .. y, sig) then
                return
              end
              gfx.rect(1, py(y), W * 6, 9, "none", true)
              if r == nil then
                put(1, y, fit("", W), C.white)
              elseif r.kind == "head" and COLOR then
                gfx.rect(1, py(y), W * 6, 9, r.color, true)
                put(1, y, fit(" " .. r.text, W), C.black)
              elseif r.kind == "head" then
                put(1, y, fit("-- " .. r.text .. " --", W), C.white)
              elseif r.kind == "item" then
                put(1, y, "    " .. fit(r.a, A) .. " ", r.color)
                put(6 + A, y, fit(r.b, B) .. " ", C.white)
                put(7 + A + B, y, right(r.c, W - 6 - A - B), C.light_gray)
                gfx.image(px(2) + 2, py(y), r.icon)
              elseif r.kind == "pair" then
                put(1, y, fit("  " .. r.a, KEY + 2), C.light_gray)
                put(KEY + 3, y, fit(r.b, W - KEY - 2), C.white)
              else
                put(1, y, fit("  " .. r.text, W), r.color)
              end
            end

            local function drawRows()
              local view = H - 2
              scroll = math.max(0, math.min(scroll, #rows - view))
              hits = {}
              for i = 1, view do
                local r = rows[scroll + i]
                drawRow(i + 1, r)
                if r and r.link then
                  table.insert(hits, {x1 = 1, y1 = i + 1, x2 = W, y2 = i + 1, link = r.link})
                end
              end
            end

            local function drawTabs()
              local active = page
              if page == DETAIL then
                active = back
              end
              if not changed("tabs", page .. "/" .. active) then
                return
              end
              if COLOR then
                gfx.rect(1, 1, W * 6, 9, "blue", true)
              end
              local x = W + 1
              for i = 1, 3 do
                x = x - #TABS[i] - 2
              end
              local title = " " .. T.title
              if page == DETAIL then
                title = " " .. T.back
              end
              put(1, 1, fit(title, x - 1), C.white)
              for i = 1, 3 do
                local label = " " .. TABS[i] .. " "
                local ink = C.white
                if i == active then
                  ink = C.black
                  if COLOR then
                    gfx.rect(px(x), 1, #label * 6, 9, "white", true)
                  else
                    label = "[" .. TABS[i] .. "]"
                  end
                end
                put(x, 1, label, ink)
                tabs[i] = {x1 = x, x2 = x + #label - 1}
                x = x + #label
              end
            end

            local function draw()
              drawTabs()
              if page == FACES then
                drawFaces()
              else
                drawRows()
              end
              local hint = T.hintFaces
              if page == DETAIL then
                hint = T.hintDetail
              elseif page ~= FACES then
                hint = T.hintList
              end
              if changed("footer", hint) then
                put(1, H, fit(" " .. hint, W), C.light_gray)
              end
            end

            local function refresh()
              if page == DETAIL then
                buildDetail()
              else
                scan()
                if page == CABLE then
                  buildCable()
                elseif page == RADIO then
                  buildRadio()
                end
              end
              scanned = os.clock()
              draw()
            end

            local function setPage(p)
              page = p
              scroll = 0
              shown = {}
              term.set_bg(C.black)
              term.clear()
              gfx.clear()
              refresh()
            end

            local function open(name)
              if page ~= DETAIL then
                back = page
              end
              target = name
              setPage(DETAIL)
            end

            --en: e.x, e.y: the character clicked, in the terminal or on a monitor
            --fr: e.x, e.y : le caractère cliqué, dans le terminal ou sur un moniteur
            local function onClick(e)
              if e.y == 1 then
                for i = 1, 3 do
                  if e.x >= tabs[i].x1 and e.x <= tabs[i].x2 then
                    setPage(i)
                    return
                  end
                end
                if page == DETAIL then
                  setPage(back)
                end
                return
              end
              for _, h in ipairs(hits) do
                if e.x >= h.x1 and e.x <= h.x2 and e.y >= h.y1 and e.y <= h.y2 then
                  if h.link then
                    open(h.link)
                    return
                  elseif h.page then
                    setPage(h.page)
                    return
                  end
                end
              end
              if page == DETAIL then
                setPage(back)
              end
            end

            local function onKey(k)
              if page == DETAIL and (k == "backspace" or k == "left" or k == "right" or k == "tab") then
                setPage(back)
              elseif k == "tab" or k == "right" then
                setPage(page % 3 + 1)
              elseif k == "left" then
                setPage((page + 1) % 3 + 1)
              elseif page ~= FACES and k == "up" then
                scroll = scroll - 1
                drawRows()
              elseif page ~= FACES and k == "down" then
                scroll = scroll + 1
                drawRows()
              end
            end

            setPage(FACES)
            local timer = os.start_timer(2)
            while running do
              local e = os.pull_event()
              if e.name == "timer" and e.id == timer then
                refresh()  --en: readings change: every 2 s, every second in detail --fr: les mesures changent : toutes les 2 s, chaque seconde en détail
                if page == DETAIL then
                  timer = os.start_timer(1)
                else
                  timer = os.start_timer(2)
                end
              elseif e.name == "redstone" and os.clock() - scanned >= 0.5 then
                refresh()
              elseif e.name == "click" then
                onClick(e)
              elseif e.name == "key" then
                onKey(e.key)
              elseif e.name == "char" and string.lower(e.char) == "q" then
                running = false
              elseif e.name == "char" and tonumber(e.char) and tonumber(e.char) >= 1 and tonumber(e.char) <= 3 then
                setPage(tonumber(e.char))
              end
            end
            term.set_bg(C.black)
            term.set_fg(C.white)
            term.clear()
            gfx.clear()
            term.set_cursor(1, 1)
            """),

        new Example("balloon", "net",
            "hot air balloon autopilot", "pilote auto de ballon",
            """
            --en: Autopilot for a Create Aeronautics balloon. On the data cable: the hot air
            --en: burners (lit by redstone), a gimbal sensor, an altitude sensor if you have
            --en: one. It keeps the ship level by giving more hot air to the low side, and
            --en: holds the height you choose. Up/Down: height, Tab: devices, Q: quit.
            --fr: Pilote automatique de ballon (Create Aeronautics). Sur le câble de données :
            --fr: les brûleurs (allumés à la redstone), un capteur gyroscopique, un capteur
            --fr: d'altitude si vous en avez un. Il garde le navire à plat en donnant plus
            --fr: d'air chaud au côté bas, et tient la hauteur choisie. Haut/Bas : hauteur,
            --fr: Tab : appareils, Q : quitter.

            --en: Settings: raise a gain if the ship reacts too slowly, lower it if it swings
            --fr: Réglages : montez un gain si le navire réagit trop lentement, baissez-le s'il oscille
            local GAIN_LEVEL = 1
            local GAIN_HEIGHT = 1
            local CLIMB = 1.5  --en: blocks per second at most --fr: blocs par seconde au plus
            local FLIP_NS = false  --en: true if it leans more instead of less --fr: true s'il penche plus au lieu de moins
            local FLIP_EW = false

            local C = term.colors
            local W = term.get_size().w
            local H = term.get_size().h
            local COLOR = os.tier() >= 4
            local LO = 5
            local MAPW = W * 37 // 100
            local BY = H - 1
            local DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"} --@en
            local DIRS = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"} --@fr
            local T = {
              tabs = {"Flight", "Devices"}, height = "Height ", target = "Target ", thrust = "Thrust ", climb = "Climb ", --@en
              tilt = "Tilt ", flat = "level", low = " low ", level = "Level", hold = "Height", man = "MAN", --@en
              noBurner = "No burner: connect them with data cable.", noGyro = "No gimbal sensor: no levelling.", --@en
              noAlt = "No altitude sensor: thrust by hand.", unlit = "no redstone!", noBalloon = "no balloon", --@en
              head = "Burner  Pos.    Amount  RS Balloon", center = "center", --@en
              hint = "Up/Down: height  Tab: devices  Q: quit", --@en
              tabs = {"Vol", "Appareils"}, height = "Hauteur ", target = "Cible ", thrust = "Poussée ", climb = "Montée ", --@fr
              tilt = "Pente ", flat = "à plat", low = " bas ", level = "Assiette", hold = "Alt.", man = "MANU", --@fr
              noBurner = "Aucun brûleur : reliez-les par câble.", noGyro = "Pas de gyroscope : pas d'assiette.", --@fr
              noAlt = "Pas d'altimètre : poussée à la main.", unlit = "sans redstone !", noBalloon = "sans ballon", --@fr
              head = "Brûleur Pos.    Débit   RS Ballon", center = "centre", --@fr
              hint = "Haut/Bas : hauteur  Tab : appareils  Q : quitter", --@fr
            }

            local target = nil
            local hold = true
            local level = true
            local burners = {}
            local maxOf = {}
            local gyro = nil
            local alti = nil
            local onShip = false
            local R = 0
            local CX = 0
            local CZ = 0
            local alt = nil
            local vz = 0
            local ax = 0  --en: > 0: the south side is low --fr: > 0 : le côté sud est bas
            local az = 0  --en: > 0: the east side is low --fr: > 0 : le côté est est bas
            local rx = 0
            local rz = 0
            local sp = nil  --en: set point, gliding to the target --fr: consigne, qui glisse vers la cible
            local trim = nil  --en: thrust that holds the height --fr: poussée qui tient la hauteur
            local lift = 0.5
            local ix = 0
            local iz = 0
            local last = os.clock()
            local scanned = -100
            local lost = false
            local page = 1
            local shown = {}
            local hits = {}
            local tock = false

            local function clamp(x, a, b)
              return math.max(a, math.min(b, x))
            end

            local function fit(s, n)
              return string.sub(s .. string.rep(" ", n), 1, n)
            end

            local function f1(v)
              return string.format("%.1f", v)
            end

            local function pct(f)
              return math.floor(f * 100 + 0.5) .. "%"
            end

            local function save()
              fs.write("balloon.cfg", tostring(target) .. " " .. tostring(hold) .. " " .. tostring(level))
            end

            local function angle(dx, dz)
              return (math.atan2(dx, -dz) * 180 / math.pi + 360) % 360
            end

            local function compass(dx, dz)
              return DIRS[math.floor((angle(dx, dz) + 22.5) / 45) % 8 + 1]
            end

            local function place(name)
              local at = string.find(name, "@", 1, true)
              if at then
                local xyz = string.split(string.sub(name, at + 1), ",")
                return {x = tonumber(xyz[1]), z = tonumber(xyz[3])}
              end
              return nil
            end

            local function addBurner(name)
              local p = peripheral.wrap(name)
              local b = {name = name, p = p, amount = p.amount(), signal = 15, f = 0, dx = 0, dz = 0, order = 0, pos = place(name)}
              if maxOf[name] == nil then
                maxOf[name] = p.set_amount(100000)
                p.set_amount(b.amount)
              end
              b.max = maxOf[name]
              if b.pos == nil then
                rs.set(name, 15)  --en: against the computer: lit by it --fr: contre l'ordinateur : il l'allume
              end
              table.insert(burners, b)
            end

            local function byPlace(a, b)
              return a.order < b.order
            end

            local function first(kind)
              local name = peripheral.list(kind)[1]
              return name and peripheral.wrap(name)
            end

            --en: The centre is the middle of the burners; those far from it level the ship
            --fr: Le centre est le milieu des brûleurs ; ceux qui en sont loin tiennent l'assiette
            local function scan()
              burners = {}
              for _, name in ipairs(peripheral.list("hot_air_burner")) do
                pcall(addBurner, name)
              end
              local n = 0
              CX = 0
              CZ = 0
              for _, b in ipairs(burners) do
                if b.pos then
                  n = n + 1
                  CX = CX + b.pos.x
                  CZ = CZ + b.pos.z
                end
              end
              CX = CX / math.max(n, 1)
              CZ = CZ / math.max(n, 1)
              R = 0
              for _, b in ipairs(burners) do
                if b.pos then
                  b.dx = b.pos.x - CX
                  b.dz = b.pos.z - CZ
                  R = math.max(R, math.sqrt(b.dx * b.dx + b.dz * b.dz))
                end
              end
              for _, b in ipairs(burners) do
                b.outer = R >= 1 and math.sqrt(b.dx * b.dx + b.dz * b.dz) >= R * 0.4
                b.ux = 0
                b.uz = 0
                b.dir = "C"
                if b.outer then
                  b.ux = b.dx / R
                  b.uz = b.dz / R
                  b.dir = compass(b.dx, b.dz)
                  b.order = 1 + angle(b.dx, b.dz)
                end
              end
              table.sort(burners, byPlace)
              gyro = first("gimbal_sensor")
              alti = first("altitude_sensor")
              onShip = vehicle ~= nil and vehicle.on_vehicle()
              scanned = os.clock()
              lost = false
            end

            local function top(b)
              local t = b.max
              if b.cap and b.signal > 0 then
                t = math.min(t, b.cap * 15 / b.signal)
              end
              return math.max(t, LO + 1)
            end

            local function readBurner(b)
              local r = b.p.read()
              b.amount = r.amount
              b.signal = r.signal
              b.filled = r.filled
              b.cap = r.capacity
            end

            local function sense(dt)
              for _, b in ipairs(burners) do
                lost = lost or not pcall(readBurner, b).ok
              end
              if gyro then
                local r = pcall(gyro.read)
                lost = lost or not r.ok
                if r.ok then
                  local nx = r.value.angle_x
                  local nz = r.value.angle_z
                  if FLIP_NS then
                    nx = -nx
                  end
                  if FLIP_EW then
                    nz = -nz
                  end
                  rx = (nx - ax) / dt
                  rz = (nz - az) / dt
                  ax = nx
                  az = nz
                end
              end
              local h = nil
              if alti then
                local r = pcall(alti.height)
                lost = lost or not r.ok
                h = r.value
              elseif onShip then
                h = vehicle.position().y
              end
              if onShip then
                vz = vehicle.velocity().y
              elseif h and alt then
                vz = (h - alt) / dt
              end
              alt = h
              if hold and alt then
                target = target or math.floor(alt + 0.5)
              end
            end

            --en: Height: thrust = trim + gap to the set point - climb speed. Level: an outer
            --en: burner gets more when its side is low or going down.
            --fr: Hauteur : poussée = trim + écart à la consigne - vitesse de montée. Assiette :
            --fr: un brûleur du bord reçoit plus quand son côté est bas ou descend.
            local function control(dt)
              if burners[1] == nil then
                return
              end
              if trim == nil then
                trim = 0
                for _, b in ipairs(burners) do
                  trim = trim + clamp((b.amount - LO) / (top(b) - LO), 0, 1) / #burners
                end
                lift = trim
              end
              if hold and alt then
                target = target or math.floor(alt + 0.5)
                sp = sp or alt
                sp = sp + clamp(target - sp, -CLIMB * dt, CLIMB * dt)
                local e = sp - alt
                local want = trim + GAIN_HEIGHT * (0.012 * e - 0.1 * vz)
                if (want < 1 or e < 0) and (want > 0 or e > 0) then
                  trim = clamp(trim + GAIN_HEIGHT * 0.003 * e * dt, 0, 1)
                end
                lift = clamp(want, 0, 1)
              else
                sp = nil
                trim = lift
              end
              local cx = 0
              local cz = 0
              if gyro and level then
                ix = clamp(ix + GAIN_LEVEL * 0.005 * ax * dt, -0.4, 0.4)
                iz = clamp(iz + GAIN_LEVEL * 0.005 * az * dt, -0.4, 0.4)
                cx = GAIN_LEVEL * (0.02 * ax + 0.05 * rx) + ix
                cz = GAIN_LEVEL * (0.02 * az + 0.05 * rz) + iz
              end
              local shift = 0
              for _, b in ipairs(burners) do
                b.f = lift + b.ux * cz + b.uz * cx
                if b.f > 1 and b.outer then
                  shift = math.min(shift, 1 - b.f)
                end
              end
              for _, b in ipairs(burners) do
                if b.outer then
                  b.f = b.f + shift
                end
                if b.f < 0 then
                  b.f = 0
                elseif b.f > 1 then
                  b.f = 1
                end
                local want = math.floor(LO + b.f * (top(b) - LO) + 0.5)
                if want ~= b.amount then
                  pcall(b.p.set_amount, want)
                end
              end
            end

            local function changed(key, sig)
              if shown[key] == sig then
                return false
              end
              shown[key] = sig
              return true
            end

            local function put(x, y, s, fg)
              term.set_cursor(x, y)
              term.set_fg(fg)
              term.write(s)
            end

            local function lines(list, x)
              for y = 2, BY - 1 do
                local l = list[y - 1] or {"", 0}
                if shown[y] ~= l[1] then
                  shown[y] = l[1]
                  put(x, y, fit(l[1], W - x + 1), l[2])
                end
              end
            end

            local function buttons(list)
              hits = {}
              for y = BY, H do
                term.set_cursor(1, y)
                term.clear_line()
              end
              local x = 1
              local y = BY
              for _, b in ipairs(list) do
                local label = " " .. b[1] .. " "
                if x + #label > W + 1 then
                  x = 1
                  y = y + 1
                end
                table.insert(hits, {x1 = x, x2 = x + #label - 1, y = y, a = b[2]})
                if COLOR then
                  term.set_bg(b[3])
                  put(x, y, label, C.black)
                  term.set_bg(C.black)
                else
                  put(x, y, "[" .. b[1] .. "]", C.white)
                end
                x = x + #label + 1
              end
              if y == BY and H >= 15 then
                put(1, H, T.hint, C.gray)
              end
            end

            --en: Seen from above, north up: a disc per burner, red when it works hard; the
            --en: line points to the low side, longer when the ship leans more.
            --fr: Vu de dessus, nord en haut : un disque par brûleur, rouge quand il force ;
            --fr: le trait montre le côté bas, plus long quand le navire penche plus.
            local function map()
              local pw = MAPW * 6
              local ph = (BY - 2) * 9
              local mx = pw // 2
              local my = 10 + ph // 2
              local rad = math.min(pw, ph) // 2 - 1
              local r = math.max(3, rad // 7)
              local sig = math.floor(ax * 4) .. "," .. math.floor(az * 4)
              for _, b in ipairs(burners) do
                sig = sig .. "|" .. math.floor(b.f * 20) .. b.signal
              end
              if not changed("map", sig) then
                return
              end
              gfx.rect(1, 10, pw, ph, "none", true)
              gfx.circle(mx, my, rad, C.gray)
              gfx.text(mx - 1, my - rad + 4, DIRS[1], C.light_gray)
              gfx.text(mx + rad - 6, my - 2, DIRS[3], C.light_gray)
              gfx.text(mx - 1, my + rad - 8, DIRS[5], C.light_gray)
              gfx.text(mx - rad + 4, my - 2, DIRS[7], C.light_gray)
              local s = (rad - r - 17) / math.max(R, 1)
              for _, b in ipairs(burners) do
                local x = mx + math.floor(b.dx * s + 0.5)
                local y = my + math.floor(b.dz * s + 0.5)
                local color = C.yellow
                if b.signal == 0 then
                  color = C.gray
                elseif b.f > 0.66 then
                  color = C.red
                elseif b.f > 0.33 then
                  color = C.orange
                end
                gfx.circle(x, y, r, color, true)
                gfx.text(x - #pct(b.f) * 2 + 1, y + r + 2, pct(b.f), C.white)
              end
              local tilt = math.sqrt(ax * ax + az * az)
              if tilt >= 0.3 then
                local len = math.min(rad, tilt * rad / 10) / tilt
                local color = C.red
                if tilt < 1 then
                  color = C.lime
                elseif tilt < 3 then
                  color = C.yellow
                end
                gfx.line(mx, my, mx + math.floor(az * len), my + math.floor(ax * len), color, 2)
              end
            end

            local function flight()
              map()
              local l = {{T.height .. "--", C.gray}}
              if alt then
                l[1] = {T.height .. f1(alt), C.white}
              end
              local auto = hold and alt ~= nil
              if auto then
                table.insert(l, {T.target .. target .. "  " .. T.thrust .. pct(lift), C.yellow})
              else
                table.insert(l, {T.thrust .. pct(lift) .. " " .. T.man, C.orange})
              end
              table.insert(l, {T.climb .. f1(vz), C.white})
              local tilt = math.sqrt(ax * ax + az * az)
              if gyro == nil then
                table.insert(l, {T.tilt .. "--", C.gray})
              elseif tilt < 0.5 then
                table.insert(l, {T.tilt .. T.flat, C.lime})
              else
                table.insert(l, {T.tilt .. f1(tilt) .. T.low .. compass(az, ax), C.orange})
              end
              if H >= 15 then
                table.insert(l, {"", 0})
              end
              for _, b in ipairs(burners) do
                local s = fit(b.dir, 3) .. fit(pct(b.f), 5)
                if b.signal == 0 then
                  table.insert(l, {s .. T.unlit, C.red})
                elseif b.cap then
                  table.insert(l, {s .. math.floor(b.filled or 0) .. "/" .. math.floor(b.cap), C.white})
                else
                  table.insert(l, {s .. T.noBalloon, C.orange})
                end
              end
              if burners[1] == nil then
                table.insert(l, {T.noBurner, C.red})
              end
              lines(l, MAPW + 2)
              if changed("buttons", tostring(level) .. tostring(auto)) then
                local mode = T.man
                if auto then
                  mode = "AUTO"
                end
                buttons({{T.level .. (level and " ON" or " OFF"), "a", level and C.lime or C.gray},
                  {T.hold .. " " .. mode, "h", auto and C.lime or C.gray},
                  {"-10", -10, C.light_blue}, {"-1", -1, C.light_blue}, {"+1", 1, C.light_blue}, {"+10", 10, C.light_blue}})
              end
            end

            --en: Every device: where it is from the centre, and what it reads
            --fr: Chaque appareil : où il est par rapport au centre, et ce qu'il mesure
            local function devices()
              local l = {{T.head, C.light_gray}}
              for _, b in ipairs(burners) do
                local s = fit(b.outer and b.dir or T.center, 8) .. fit(math.floor(b.dx + 0.5) .. "," .. math.floor(b.dz + 0.5), 8)
                if b.pos == nil then
                  s = fit(T.center, 8) .. fit(b.name, 8)
                end
                s = s .. fit(b.amount .. "/" .. b.max, 8) .. fit(b.signal .. "", 3)
                if b.cap then
                  table.insert(l, {s .. math.floor(b.filled or 0) .. "/" .. math.floor(b.cap), b.signal > 0 and C.white or C.red})
                else
                  table.insert(l, {s .. T.noBalloon, C.orange})
                end
              end
              for _, name in ipairs(peripheral.list()) do
                local p = peripheral.wrap(name)
                if p and p.type() ~= "hot_air_burner" then
                  local at = place(name)
                  local s = fit(p.type(), 16) .. fit(name, 8)
                  if at then
                    s = fit(p.type(), 16) .. fit(math.floor(at.x - CX + 0.5) .. "," .. math.floor(at.z - CZ + 0.5), 8)
                  end
                  if p.read then
                    for k, v in pairs(p.read()) do
                      if type(v) == "number" then
                        s = s .. k .. " " .. f1(v) .. " "
                      end
                    end
                  end
                  table.insert(l, {s, C.lime})
                end
              end
              if gyro == nil then
                table.insert(l, {T.noGyro, C.red})
              end
              if alti == nil and not onShip then
                table.insert(l, {T.noAlt, C.orange})
              end
              if burners[1] == nil then
                table.insert(l, {T.noBurner, C.red})
              end
              lines(l, 1)
              if changed("buttons", "scan") then
                buttons({{"Scan", "s", C.light_blue}})
              end
            end

            local function draw()
              if changed("page", page) then
                term.clear()
                gfx.clear()
                if COLOR then
                  gfx.rect(1, 1, W * 6, 9, "blue", true)
                end
                put(1, 1, " " .. T.tabs[page] .. "  (Tab: " .. T.tabs[3 - page] .. ")", C.white)
              end
              if page == 1 then
                flight()
              else
                devices()
              end
            end

            local function act(a)
              if a == "a" then
                level = not level
              elseif a == "h" then
                hold = not hold
                target = alt and math.floor(alt + 0.5)
              elseif a == "s" then
                scan()
              elseif a == "tab" then
                page = 3 - page
                shown = {}
              elseif hold and alt then
                target = target + a
              else
                lift = clamp(lift + a / 100, 0, 1)
              end
              save()
              draw()
            end

            local s = fs.read("balloon.cfg")
            if s then
              local v = string.split(s, " ")
              target = tonumber(v[1])
              hold = v[2] == "true"
              level = v[3] == "true"
            end
            local KEYS = {up = 1, down = -1, right = 10, left = -10, tab = "tab"}
            scan()
            draw()
            local timer = os.start_timer(0.5)
            while true do
              local e = os.pull_event()
              if e.name == "timer" and e.id == timer then
                timer = os.start_timer(0.5)
                local now = os.clock()
                local dt = math.max(0.05, now - last)
                last = now
                if lost or now - scanned > 30 then
                  scan()
                end
                sense(dt)
                control(dt)
                tock = not tock
                if tock then
                  draw()
                end
              elseif e.name == "click" then
                if e.y == 1 then
                  act("tab")
                end
                for _, h in ipairs(hits) do
                  if e.y == h.y and e.x >= h.x1 and e.x <= h.x2 then
                    act(h.a)
                  end
                end
              elseif e.name == "key" and KEYS[e.key] then
                act(KEYS[e.key])
              elseif e.name == "char" and string.find("ahs", string.lower(e.char), 1, true) then
                act(string.lower(e.char))
              elseif e.name == "char" and string.lower(e.char) == "q" then
                break
              end
            end
            term.clear()
            gfx.clear()
            term.set_cursor(1, 1)
            """),

        new Example("talk", "net",
            "sends messages", "envoie des messages",
            """
            --en: Sends each line you type to every computer in reach: data
            --en: cable, radio modem or Wi-Fi. Run 'listen' on the others.
            --fr: Envoie chaque ligne tapée à tous les ordinateurs joignables :
            --fr: câble, modem radio ou Wi-Fi. Lancez 'listen' sur les autres.
            print("I am computer #" .. net.id()) --@en
            print("Je suis l'ordinateur n°" .. net.id()) --@fr
            while true do
              write("> ")
              local text = read()
              local count = net.broadcast(text, "chat")
              print("received by " .. count) --@en
              print("reçu par " .. count) --@fr
            end
            """),

        new Example("listen", "net",
            "receives messages, remote", "reçoit, télécommande",
            """
            --en: Shows the messages sent by 'talk' from other computers.
            --en: The messages "on" and "off" also switch the top output:
            --en: a remote control for a door, a lamp, a machine...
            --fr: Affiche les messages envoyés par 'talk' depuis d'autres ordinateurs.
            --fr: Les messages "on" et "off" commandent aussi la sortie du dessus :
            --fr: une télécommande de porte, de lampe, de machine...
            print("Listening, I am #" .. net.id()) --@en
            print("J'écoute, je suis le n°" .. net.id()) --@fr
            while true do
              local m = net.receive()  --en: waits for a message --fr: attend un message
              if m.channel == "chat" then
                print("#" .. m.sender .. " (" .. m.via .. "): " .. tostring(m.data))
                if m.data == "on" then rs.set("top", true) end
                if m.data == "off" then rs.set("top", false) end
              end
            end
            """),

        new Example("pong", "net",
            "network pong for two", "pong en réseau à deux",
            """
            --en: PONG for two players on two computers linked by data cable, radio
            --en: modems or Wi-Fi. First computer: pong host   Second one: pong join
            --en: Up/down arrows (or W/S) move your paddle. First to 5 wins. Ctrl+T quits.
            --en: The host moves the ball and sends the whole state 10 times a second;
            --en: the other computer only sends its paddle.
            --fr: PONG à deux joueurs sur deux ordinateurs reliés par câble, radio ou
            --fr: Wi-Fi. Premier ordinateur : pong host   Second : pong join
            --fr: Flèches haut/bas (ou Z/S) pour la raquette. Le premier à 5 gagne.
            --fr: Ctrl+T quitte. L'hôte déplace la balle et envoie tout l'état 10 fois
            --fr: par seconde ; l'autre ordinateur n'envoie que sa raquette.
            local mode = arg[1]
            if mode ~= "host" and mode ~= "join" then
              print("Usage: pong host   or   pong join") --@en
              print("Usage : pong host   ou   pong join") --@fr
              return
            end
            local W, H, PAD, WIN = 40, 15, 4, 5  --en: field, paddle height, winning score --fr: terrain, hauteur des raquettes, score gagnant
            local me = {y = 6}
            local other = {y = 6}
            local left, right = me, other  --en: the host plays on the left --fr: l'hôte joue à gauche
            if mode == "join" then left, right = other, me end
            local ball = {x = 20, y = 8, dx = 1, dy = 1, wait = 10}
            local score = {left = 0, right = 0}
            local peer = nil
            local running = true

            --en: 1. Find the other player
            --fr: 1. Trouver l'autre joueur
            if mode == "host" then
              print("Waiting for a player (pong join)...") --@en
              print("J'attends un joueur (pong join)...") --@fr
              while peer == nil do
                local m = net.receive()
                if m.channel == "pong" and m.data == "join" then
                  peer = m.sender
                  net.send(peer, "hello", "pong")
                end
              end
            else
              print("Looking for a game (pong host)...") --@en
              print("Je cherche une partie (pong host)...") --@fr
              while peer == nil do
                net.broadcast("join", "pong")
                local m = net.receive(1)  --en: nil after 1 second without message --fr: nil après 1 seconde sans message
                if m and m.channel == "pong" and m.data == "hello" then peer = m.sender end
              end
            end

            --en: 2. The ball: only the host moves it
            --fr: 2. La balle : seul l'hôte la déplace
            function serve(dir)
              ball.x = W // 2
              ball.y = H // 2
              ball.dx = dir
              if math.random(2) == 1 then ball.dy = 1 else ball.dy = -1 end
              ball.wait = 10  --en: one second before the serve --fr: une seconde avant le service
            end

            function hit(paddle, y)
              return y >= paddle.y and y < paddle.y + PAD
            end

            function step()
              if ball.wait > 0 then
                ball.wait = ball.wait - 1
                return
              end
              local nx = ball.x + ball.dx
              local ny = ball.y + ball.dy
              if ny < 1 or ny > H then  --en: bounce on the walls --fr: rebond sur les murs
                ball.dy = -ball.dy
                ny = ball.y + ball.dy
              end
              if nx == 1 and hit(left, ny) then
                ball.dx = 1
                nx = ball.x + 1
              elseif nx == W and hit(right, ny) then
                ball.dx = -1
                nx = ball.x - 1
              elseif nx < 1 then
                score.right = score.right + 1
                serve(1)
                return
              elseif nx > W then
                score.left = score.left + 1
                serve(-1)
                return
              end
              ball.x = nx
              ball.y = ny
            end

            --en: 3. Drawing, on both computers
            --fr: 3. L'affichage, sur les deux ordinateurs
            function draw()
              term.clear()
              term.set_fg(term.colors.yellow)
              term.set_cursor(W // 2 - 2, 1)
              term.write(score.left .. " - " .. score.right)
              term.set_fg(term.colors.white)
              term.set_cursor(1, 2)
              term.write(string.rep("=", W + 2))
              term.set_cursor(1, H + 3)
              term.write(string.rep("=", W + 2))
              for i = 0, PAD - 1 do
                term.set_cursor(2, left.y + 2 + i)
                term.write("#")
                term.set_cursor(W + 1, right.y + 2 + i)
                term.write("#")
              end
              term.set_fg(term.colors.orange)
              term.set_cursor(ball.x + 1, ball.y + 2)
              term.write("O")
              term.set_fg(term.colors.white)
            end

            --en: 4. The game loop: keys, messages, and a timer every 0.1 s
            --fr: 4. La boucle de jeu : touches, messages, et un minuteur toutes les 0,1 s
            local timer = os.start_timer(0.1)
            while running do
              local e = os.pull_event()  --en: any event --fr: n'importe quel évènement
              if e.name == "key" or e.name == "char" then
                local k = e.key or e.char
                if (k == "up" or k == "w" or k == "z") and me.y > 1 then me.y = me.y - 1 end
                if (k == "down" or k == "s") and me.y < H - PAD + 1 then me.y = me.y + 1 end
                if mode == "join" then net.send(peer, {y = me.y}, "pong") end
              elseif e.name == "message" and e.sender == peer and type(e.data) == "table" then
                local d = e.data
                other.y = d.y
                if mode == "join" then  --en: the host sends the whole state --fr: l'hôte envoie tout l'état
                  ball.x = d.bx
                  ball.y = d.by
                  score.left = d.sl
                  score.right = d.sr
                end
              elseif e.name == "timer" and e.id == timer then
                timer = os.start_timer(0.1)
                if mode == "host" then
                  step()
                  net.send(peer, {y = me.y, bx = ball.x, by = ball.y, sl = score.left, sr = score.right}, "pong")
                end
                draw()
                if score.left >= WIN or score.right >= WIN then running = false end
              end
            end

            term.set_cursor(1, H + 4)
            local mine = score.left
            if mode == "join" then mine = score.right end
            if mine >= WIN then
              print("You win!") --@en
              print("Gagné !") --@fr
            else
              print("You lose!") --@en
              print("Perdu !") --@fr
            end
            """)
    );

    /**
     * The private constructor blocks instantiation. Everything the class offers is static or lives
     * in the nested record, so no instance state exists to share.
     */
    private Examples() {}

    /**
     * Linear search over ALL that returns the first entry whose name equals the argument, or null
     * when none does. Names are compared with String.equals, so matching is case-sensitive:
     * "Hello" finds nothing, while "hello" returns the first entry. A null argument also gives
     * null, because equals(null) is false for every stored name. The cost grows with the length of
     * ALL, which is a fixed list.
     */
    public static Example find(String name) {
        // Walks ALL in declaration order. That order only matters if two entries share a name, and
        // then the earlier one would always win.
        for (Example example : ALL) {
            // Reads the record's name field directly; the nested record's private field is visible
            // to the enclosing class. A null stored name would throw here, but every entry in ALL
            // has a literal name.
            if (example.name.equals(name)) {
                // Returns as soon as one entry matches, so entries later in ALL are not examined.
                return example;
            }
        }
        // Reached when no name matched, including for null or empty input, so callers must check
        // for null instead of expecting an exception.
        return null;
    }

    static String localize(String source, boolean french) {
        // The two-letter code compared with capture group 1 of both ONLY and COMMENT, so the
        // flag's only effect is this choice: true gives "fr" and false gives "en".
        String keep = french ? "fr" : "en";
        // Collects the kept lines. A dropped line adds nothing, not even an empty entry, so a
        // four-line comment block with two English and two French lines shrinks to two lines
        // instead of leaving gaps.
        List<String> out = new ArrayList<>();
        // The limit of -1 keeps trailing empty strings. A text block ends with "\n", so the last
        // element is "", and join later restores that final newline; with the default limit it
        // would be lost. Text blocks also normalize line endings to "\n", so no "\r" stays
        // attached to a line.
        for (String line : source.split("\n", -1)) {
            // The line-mark check comes before the tag check. A marked line is therefore decided
            // entirely by its mark, and any "--en:" or "--fr:" text on the same line is never
            // rewritten: it is either kept verbatim with the code or dropped with it.
            Matcher only = ONLY.matcher(line);
            // find is used, but the pattern ends in "$", so the mark must be the last thing on the
            // line apart from whitespace. A "--@en" in the middle of a line does not match here,
            // and it does not match COMMENT either because of the "@". Such a line is kept whole
            // in both languages.
            if (only.find()) {
                // The other language's marked line is simply not added. For example,
                // "write(\"Comment t'appelles-tu ? \") --@fr" vanishes from the English source.
                if (only.group(1).equals(keep)) {
                    // find reports the leftmost match. Because the pattern starts with optional
                    // whitespace, the match begins at the first space of the run just before
                    // "--@". Cutting there removes the mark together with the spaces in front of
                    // it. Example: "print(\"Hello, \" .. name .. \"!\") --@en" becomes
                    // "print(\"Hello, \" .. name .. \"!\")". Leading indentation is kept.
                    out.add(line.substring(0, only.start()));
                }
            } else {
                // Searches anywhere in the line for a tag. The optional space after the colon is
                // part of the match, so the kept text later starts after it.
                Matcher comment = COMMENT.matcher(line);
                // An untagged line, whether it is blank, plain code or an ordinary "--" comment,
                // goes out exactly as it came in.
                if (!comment.find()) {
                    // Blank lines are kept on this path, which preserves paragraph spacing such as
                    // the empty line between the buttons table and its draw function.
                    out.add(line);
                } else {
                    // code before the first tag, then the text of the kept language
                    String code = line.substring(0, comment.start());
                    // Stays null when the wanted language's tag never occurs on the line. Later
                    // branches use that to drop a whole-line comment or to keep only the code of a
                    // line with a trailing comment.
                    String text = null;
                    // Records whether another tag follows the one being handled. It decides both
                    // where the current text ends and whether the loop runs again.
                    boolean more;
                    // A do-while loop, because the first find already succeeded and the first tag
                    // must be handled before the matcher moves on.
                    do {
                        // The language must be read before the next find: a successful find
                        // replaces group(1), start() and end() with the next tag's values.
                        String lang = comment.group(1);
                        // The text starts right after the tag and its optional space. This
                        // position is saved for the same reason as the language, because find is
                        // about to overwrite end().
                        int from = comment.end();
                        // Advances to the following tag, if any. When it succeeds, comment.start()
                        // now points at that tag, which is exactly where the current language's
                        // text has to stop.
                        more = comment.find();
                        // Only the kept language's text is saved. If the same language is tagged
                        // twice on one line, the later text replaces the earlier one.
                        if (lang.equals(keep)) {
                            // The text runs to the next tag, or to the end of the line after the
                            // last tag, and strip trims both ends. Trace for French on "local X =
                            // 3  --en: first column of the buttons --fr: première colonne des
                            // boutons": the English pass skips its span, and the French pass takes
                            // "première colonne des boutons".
                            text = line.substring(from, more ? comment.start() : line.length()).strip();
                        }
                    } while (more);
                    // isBlank is true for a tag at column 0 and also for a tag preceded only by
                    // indentation. Both are treated as whole-line comments rather than code with a
                    // trailing comment.
                    if (code.isBlank()) {
                        // A whole-line comment in the other language produces no output line at
                        // all, so the paired "--en:" and "--fr:" lines collapse to one.
                        if (text != null) {
                            // The blank prefix is kept so that indentation survives. For example,
                            // "  --en: e.x, e.y: the character clicked" inside the click loop
                            // becomes "  -- e.x, e.y: the character clicked" for English, still
                            // indented under the while.
                            out.add(code + "-- " + text);
                        }
                    } else {
                        // Removes the spaces between the code and the first tag, so the separator
                        // added below is always the same width regardless of how the source was
                        // aligned.
                        code = code.stripTrailing();
                        // Without a kept text, only the code remains, with no dangling "--".
                        // Otherwise two spaces and "-- " separate the code and its comment. Trace
                        // for French on "i = i + WW  --en: one row lower --fr: une ligne plus
                        // bas": code "i = i + WW", text "une ligne plus bas", output "i = i + WW
                        // -- une ligne plus bas".
                        out.add(text == null ? code : code + "  -- " + text);
                    }
                }
            }
        }
        // Joins the kept lines with "\n". Because the final empty element from split was kept, a
        // source that ended in a newline still ends in one.
        return String.join("\n", out);
    }
}
