/*
 * Builds read-only lookup tables of bilingual reference entries for the scripting API of in-game
 * computers and the devices they control, from several long pipe-and-newline formatted constants.
 * When the class loads, a static block splits each text into lines and parses each line into a Doc
 * record. Each Doc is filed by name in an ordered map; entries whose name starts with "@" are
 * device methods and also go into a list, while library summaries go into a separate map. Public
 * accessors return unmodifiable views of those collections, and deviceDocs maps a concrete device
 * type onto the "@" group name whose entries describe it, so related device types share one set of
 * entries. Doc then picks English or French text and splits an example into display lines on the
 * pilcrow.
 */
package fr.zalvetec.computingages.vm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the bilingual reference text for the computer API, stored as one long constant,
 * with its entries separated by line feeds and their fields by pipes.
 */
public final class ApiDocs {

    /**
     * Holds the core entries: script globals such as print, read, import and pcall; members of
     * math, string, table, os, term, gfx, fs, rs, link, display, peripheral, net, vehicle and
     * sound; then device methods whose head starts with "@". The head is either a name followed by
     * its signature in parentheses, or a bare name for a value such as math.pi or term.colors.
     * Inside an example, ¶ marks a line break. A Java "\\n", as in the fs.append examples, is a
     * backslash and an n, so it never ends an entry early. Entries with only three fields, such as
     * os.reboot(), carry no example.
     */
    private static final String TEXT =
            "print(...)|Prints values, then goes to a new line|Affiche des valeurs puis va à la ligne|print(\"Score:\", 10)¶print(\"HP \" .. hp)|print(\"Score :\", 10)¶print(\"PV \" .. pv)\n"
            + "write(...)|Prints text without a new line|Affiche du texte sans aller à la ligne|write(\"Name: \")¶local name = read()|write(\"Nom : \")¶local nom = read()\n"
            + "read([mask])|Waits for a line typed on the keyboard; a mask hides what is typed|Attend une ligne tapée au clavier ; un masque cache ce qui est tapé|local name = read()¶local code = read(\"*\") -- shows ****|local nom = read()¶local code = read(\"*\") -- affiche ****\n"
            + "sleep(seconds)|Pauses the program|Met le programme en pause|sleep(1)¶sleep(0.5) -- half a second|sleep(1)¶sleep(0.5) -- une demi-seconde\n"
            + "tostring(value)|Converts a value to text|Convertit une valeur en texte|local text = tostring(42) -- \"42\"¶print(\"on: \" .. tostring(true))|local texte = tostring(42) -- \"42\"¶print(\"actif : \" .. tostring(true))\n"
            + "tonumber(text [, base])|Converts text to a number, or nil|Convertit un texte en nombre, ou nil|print(tonumber(\"42\") + 1) -- 43¶print(tonumber(\"ff\", 16)) -- 255¶print(tonumber(\"abc\")) -- nil\n"
            + "type(value)|\"nil\", \"number\", \"string\", \"boolean\", \"table\" or \"function\"|\"nil\", \"number\", \"string\", \"boolean\", \"table\" ou \"function\"|print(type(12)) -- number¶if type(x) == \"table\" then¶  print(#x)¶end\n"
            + "pairs(table)|Loops over keys and values: for k, v in pairs(t) do|Parcourt clés et valeurs : for k, v in pairs(t) do|local ages = {bob = 9, ann = 12}¶for name, age in pairs(ages) do¶  print(name, age)¶end|local ages = {bob = 9, ana = 12}¶for nom, age in pairs(ages) do¶  print(nom, age)¶end\n"
            + "ipairs(table)|Loops over t[1], t[2]... until nil|Parcourt t[1], t[2]... jusqu'à nil|local list = {\"a\", \"b\", \"c\"}¶for i, v in ipairs(list) do¶  print(i, v) -- 1 a, 2 b...¶end|local liste = {\"a\", \"b\", \"c\"}¶for i, v in ipairs(liste) do¶  print(i, v) -- 1 a, 2 b...¶end\n"
            + "error(message)|Stops the program with an error|Arrête le programme avec une erreur|if n < 0 then¶  error(\"n must be positive\")¶end|if n < 0 then¶  error(\"n doit être positif\")¶end\n"
            + "pcall(f, ...)|Calls f and catches errors: {ok=, value=} or {ok=false, error=}|Appelle f et attrape les erreurs : {ok=, value=} ou {ok=false, error=}|local r = pcall(load_save)¶if not r.ok then¶  print(\"Error:\", r.error)¶end|local r = pcall(charger)¶if not r.ok then¶  print(\"Erreur :\", r.error)¶end\n"
            + "assert(value [, message])|Error when value is false or nil, else returns it|Erreur si la valeur est false ou nil, sinon la renvoie|assert(n > 0, \"n must be positive\")¶local text = assert(fs.read(\"cfg\"))|assert(n > 0, \"n doit être positif\")¶local texte = assert(fs.read(\"cfg\"))\n"
            + "import(path)|Runs another file once and returns what it returns: import \"lib/utils\"|Exécute un autre fichier une fois et renvoie ce qu'il renvoie : import \"lib/utils\"|local utils = import \"lib/utils\"¶utils.hello()|local outils = import \"lib/outils\"¶outils.bonjour()\n"
            + "require(path)|Same as import|Comme import|local utils = require \"lib/utils\"|local outils = require \"lib/outils\"\n"
            + "math.abs(x)|Absolute value|Valeur absolue|print(math.abs(-5)) -- 5\n"
            + "math.ceil(x)|Rounds up|Arrondi au-dessus|print(math.ceil(2.1)) -- 3\n"
            + "math.floor(x)|Rounds down|Arrondi en dessous|print(math.floor(2.9)) -- 2¶print(7 // 2) -- 3 too|print(math.floor(2.9)) -- 2¶print(7 // 2) -- 3 aussi\n"
            + "math.round(x)|Rounds to the nearest integer|Arrondi à l'entier le plus proche|print(math.round(2.4)) -- 2¶print(math.round(2.5)) -- 3\n"
            + "math.sqrt(x)|Square root|Racine carrée|print(math.sqrt(16)) -- 4\n"
            + "math.sin(x)|Sine (radians)|Sinus (radians)|print(math.sin(math.pi / 2)) -- 1\n"
            + "math.cos(x)|Cosine (radians)|Cosinus (radians)|print(math.cos(0)) -- 1\n"
            + "math.tan(x)|Tangent (radians)|Tangente (radians)|local slope = math.tan(angle)|local pente = math.tan(angle)\n"
            + "math.exp(x)|e to the power x|e puissance x|print(math.exp(1)) -- 2.718...\n"
            + "math.log(x [, base])|Logarithm (natural by default)|Logarithme (népérien par défaut)|print(math.log(100, 10)) -- 2¶print(math.log(math.exp(3))) -- 3\n"
            + "math.atan(y [, x])|Arc tangent, in radians|Arc tangente, en radians|local a = math.atan(dy, dx)\n"
            + "math.atan2(y, x)|Angle of the point (x, y), in radians|Angle du point (x, y), en radians|local angle = math.atan2(dy, dx)¶local deg = angle * 180 / math.pi|local angle = math.atan2(dy, dx)¶local degres = angle * 180 / math.pi\n"
            + "math.fmod(a, b)|Remainder of a / b|Reste de a / b|print(math.fmod(7, 3)) -- 1¶print(7 % 3) -- 1 too|print(math.fmod(7, 3)) -- 1¶print(7 % 3) -- 1 aussi\n"
            + "math.min(...)|Smallest of the numbers|Le plus petit des nombres|print(math.min(4, 2, 8)) -- 2\n"
            + "math.max(...)|Largest of the numbers|Le plus grand des nombres|print(math.max(4, 2, 8)) -- 8\n"
            + "math.random([m [, n]])|Random number: [0, 1), 1..m or m..n|Nombre aléatoire : [0, 1), 1..m ou m..n|print(math.random(1, 6)) -- a die¶print(math.random(10)) -- 1 to 10¶print(math.random()) -- 0 to 1|print(math.random(1, 6)) -- un dé¶print(math.random(10)) -- de 1 à 10¶print(math.random()) -- entre 0 et 1\n"
            + "math.randomseed(seed)|Restarts the random sequence|Relance la suite aléatoire|math.randomseed(os.time())¶math.randomseed(42) -- same rolls|math.randomseed(os.time())¶math.randomseed(42) -- mêmes tirages\n"
            + "math.pi|3.14159...|3,14159...|local area = math.pi * r * r|local aire = math.pi * r * r\n"
            + "math.huge|Infinity|L'infini|local best = math.huge¶if d < best then best = d end|local mini = math.huge¶if d < mini then mini = d end\n"
            + "string.len(s)|Length of the text|Longueur du texte|print(string.len(\"abc\")) -- 3¶print(#\"abc\") -- 3 too|print(string.len(\"abc\")) -- 3¶print(#\"abc\") -- 3 aussi\n"
            + "string.sub(s, i [, j])|Characters i to j (1-based)|Caractères i à j (à partir de 1)|print(string.sub(\"Hello\", 2, 4)) -- ell¶print((\"Hello\"):sub(-2)) -- lo\n"
            + "string.upper(s)|IN CAPITALS|EN MAJUSCULES|print(string.upper(\"hi\")) -- HI¶print(name:upper())|print(string.upper(\"hi\")) -- HI¶print(nom:upper())\n"
            + "string.lower(s)|in lower case|en minuscules|print((\"YES\"):lower()) -- yes|print((\"OUI\"):lower()) -- oui\n"
            + "string.rep(s, n [, sep])|The text repeated n times|Le texte répété n fois|print(string.rep(\"ab\", 3)) -- ababab¶print((\"-\"):rep(20))\n"
            + "string.reverse(s)|The text backwards|Le texte à l'envers|print((\"abc\"):reverse()) -- cba\n"
            + "string.byte(s [, i])|Character code of letter i|Code du caractère i|print(string.byte(\"A\")) -- 65¶print((\"abc\"):byte(2)) -- 98\n"
            + "string.char(...)|Text from character codes|Texte à partir de codes de caractères|print(string.char(72, 105)) -- Hi\n"
            + "string.find(s, text [, init])|Position of text in s, or nil (plain search)|Position du texte dans s, ou nil (recherche simple)|print(string.find(\"hello\", \"ll\")) -- 3¶print((\"abc\"):find(\"z\")) -- nil\n"
            + "string.format(fmt, ...)|Formats with %d %f %.2f %s %x|Met en forme avec %d %f %.2f %s %x|print(string.format(\"%.2f\", 3.14159))¶-- 3.14¶print((\"%d/%d\"):format(3, 10)) -- 3/10\n"
            + "string.split(s, sep)|Cuts the text into a table|Découpe le texte en table|local t = (\"a,b,c\"):split(\",\")¶print(t[2]) -- b\n"
            + "string.trim(s)|Removes spaces at both ends|Enlève les espaces aux deux bouts|print((\"  hi  \"):trim()) -- \"hi\"\n"
            + "string.starts(s, prefix)|True if s starts with prefix|Vrai si s commence par prefix|print((\"report.txt\"):starts(\"rep\")) -- true|print((\"rapport.txt\"):starts(\"rap\")) -- true\n"
            + "string.ends(s, suffix)|True if s ends with suffix|Vrai si s finit par suffix|if name:ends(\".txt\") then¶  print(name)¶end|if nom:ends(\".txt\") then¶  print(nom)¶end\n"
            + "table.insert(t, [pos,] value)|Adds a value at the end (or at pos)|Ajoute une valeur à la fin (ou en pos)|local list = {}¶table.insert(list, \"apple\")¶table.insert(list, 1, \"pear\") -- first|local liste = {}¶table.insert(liste, \"pomme\")¶table.insert(liste, 1, \"poire\") -- en 1er\n"
            + "table.remove(t [, pos])|Removes and returns the last value (or pos)|Retire et renvoie la dernière valeur (ou pos)|local last = table.remove(list)¶local first = table.remove(list, 1)|local dernier = table.remove(liste)¶local premier = table.remove(liste, 1)\n"
            + "table.concat(t [, sep])|Joins the values into a text|Joint les valeurs en un texte|print(table.concat({1, 2, 3}, \", \"))¶-- 1, 2, 3\n"
            + "table.sort(t [, less])|Sorts the list in place|Trie la liste sur place|local t = {3, 1, 2}¶table.sort(t) -- 1, 2, 3¶table.sort(t, function(a, b)¶  return a > b -- 3, 2, 1¶end)\n"
            + "table.copy(t)|Shallow copy of the table|Copie simple de la table|local backup = table.copy(t)|local copie = table.copy(t)\n"
            + "table.contains(t, value)|True if the value is in the table|Vrai si la valeur est dans la table|print(table.contains({1, 2}, 2)) -- true\n"
            + "table.keys(t)|List of the keys|Liste des clés|for _, k in ipairs(table.keys(t)) do¶  print(k)¶end\n"
            + "os.time()|Ticks since the computer started|Ticks depuis le démarrage|local start = os.time()¶-- 20 ticks per second|local debut = os.time()¶-- 20 ticks par seconde\n"
            + "os.clock()|Seconds since the computer started|Secondes depuis le démarrage|local t0 = os.clock()¶sleep(2)¶print(os.clock() - t0) -- 2\n"
            + "os.day_time()|Time of day, 0 to 23999|Heure du jour, de 0 à 23999|if os.day_time() > 13000 then¶  print(\"Night\")¶end|if os.day_time() > 13000 then¶  print(\"Nuit\")¶end\n"
            + "os.id()|Number of this computer|Numéro de cet ordinateur|print(\"Computer\", os.id())|print(\"Ordinateur\", os.id())\n"
            + "os.label([name])|Gets or sets the name of the computer|Lit ou change le nom de l'ordinateur|os.label(\"Gate\")¶print(os.label()) -- Gate|os.label(\"Portail\")¶print(os.label()) -- Portail\n"
            + "os.pull_event([name])|Waits for an event (\"redstone\", \"key\", \"click\", \"timer\"...): e.name, e.x...|Attend un événement (\"redstone\", \"key\", \"click\", \"timer\"...) : e.name, e.x...|local e = os.pull_event(\"click\")¶print(e.x, e.y)¶os.pull_event(\"redstone\") -- a change|local e = os.pull_event(\"click\")¶print(e.x, e.y)¶os.pull_event(\"redstone\") -- un changement\n"
            + "os.queue_event(name [, data])|Sends an event to this computer|Envoie un événement à cet ordinateur|os.queue_event(\"refresh\")¶local e = os.pull_event(\"refresh\")\n"
            + "os.start_timer(seconds)|Returns an id; a \"timer\" event follows|Renvoie un numéro ; un événement \"timer\" suivra|local id = os.start_timer(5)¶local e = os.pull_event(\"timer\")¶-- e.id == id after 5 s|local id = os.start_timer(5)¶local e = os.pull_event(\"timer\")¶-- e.id == id après 5 s\n"
            + "os.reboot()|Restarts the computer|Redémarre l'ordinateur\n"
            + "os.shutdown()|Switches the computer off|Éteint l'ordinateur\n"
            + "os.tier()|Processor tier of this computer|Génération du processeur|print(\"Tier\", os.tier())|print(\"Génération\", os.tier())\n"
            + "os.memory()|Memory in cells: {used=, total=}|Mémoire en cellules : {used=, total=}|local m = os.memory()¶print(m.used .. \" / \" .. m.total)\n"
            + "term.clear()|Clears the screen|Efface l'écran|term.clear()¶term.set_cursor(1, 1)\n"
            + "term.clear_line()|Clears the line of the cursor|Efface la ligne du curseur|term.set_cursor(1, 3)¶term.clear_line()\n"
            + "term.set_cursor(x, y)|Moves the cursor (1, 1 is the top left)|Place le curseur (1, 1 en haut à gauche)|term.set_cursor(1, 1)¶write(\"Top left\")|term.set_cursor(1, 1)¶write(\"En haut à gauche\")\n"
            + "term.get_cursor()|Cursor position: {x=, y=}|Position du curseur : {x=, y=}|local c = term.get_cursor()¶print(c.x, c.y)\n"
            + "term.get_size()|Screen size: {w=, h=}|Taille de l'écran : {w=, h=}|local s = term.get_size()¶term.set_cursor(s.w - 4, s.h)¶write(\"12:00\")\n"
            + "term.write(text)|Writes at the cursor|Écrit au curseur|term.set_cursor(5, 2)¶term.write(\"Score: 10\")|term.set_cursor(5, 2)¶term.write(\"Score : 10\")\n"
            + "term.scroll(n)|Scrolls the screen up n lines|Fait défiler l'écran de n lignes|term.scroll(1)\n"
            + "term.set_fg(color)|Text colour: term.colors.red...|Couleur du texte : term.colors.red...|term.set_fg(term.colors.red)¶print(\"Alarm!\")|term.set_fg(term.colors.red)¶print(\"Alarme !\")\n"
            + "term.set_bg(color)|Background colour|Couleur du fond|term.set_bg(term.colors.blue)¶term.clear() -- all blue|term.set_bg(term.colors.blue)¶term.clear() -- tout en bleu\n"
            + "term.colors|white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue brown green red black|white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue brown green red black|term.set_fg(term.colors.lime)¶-- or a number: red is 14|term.set_fg(term.colors.lime)¶-- ou un nombre : red vaut 14\n"
            + "gfx.size()|Size of the drawing in pixels: {w=, h=}|Taille du dessin en pixels : {w=, h=}|local s = gfx.size()¶gfx.line(1, 1, s.w, s.h, \"red\")\n"
            + "gfx.clear([color])|Erases the drawing, or fills it with a colour|Efface le dessin, ou le remplit d'une couleur|gfx.clear()¶gfx.clear(\"light_blue\") -- sky|gfx.clear()¶gfx.clear(\"light_blue\") -- le ciel\n"
            + "gfx.pixel(x, y, color [, size])|A pixel, or a size×size square centred on it|Un pixel, ou un carré size×size centré dessus|gfx.pixel(10, 10, \"red\")¶gfx.pixel(20, 10, \"blue\", 3)¶gfx.pixel(30, 10, \"#ff8800\") -- orange¶-- exact on a Modern Computer or LCD|gfx.pixel(10, 10, \"red\")¶gfx.pixel(20, 10, \"blue\", 3)¶gfx.pixel(30, 10, \"#ff8800\") -- orange¶-- exact sur ordinateur moderne ou LCD\n"
            + "gfx.get_pixel(x, y)|Colour of a pixel, nil where nothing is drawn|Couleur d'un pixel, nil s'il n'y a rien|local c = gfx.get_pixel(10, 10)¶-- 14 for red, \"#ff8800\", nil if empty|local c = gfx.get_pixel(10, 10)¶-- 14 pour red, \"#ff8800\", nil si vide\n"
            + "gfx.line(x1, y1, x2, y2, color [, thickness])|A line from (x1, y1) to (x2, y2)|Une ligne de (x1, y1) à (x2, y2)|gfx.line(1, 1, 100, 50, \"white\")¶gfx.line(1, 60, 100, 60, \"red\", 3)\n"
            + "gfx.rect(x, y, w, h, color [, fill])|A rectangle; fill: true, or the border thickness|Un rectangle ; fill : true, ou l'épaisseur du bord|gfx.rect(10, 10, 50, 20, \"blue\", true)¶gfx.rect(70, 10, 50, 20, \"red\", 2)\n"
            + "gfx.circle(x, y, radius, color [, fill])|A circle around (x, y); fill: true or a thickness|Un cercle autour de (x, y) ; fill : true ou une épaisseur|gfx.circle(50, 50, 20, \"yellow\", true)¶gfx.circle(50, 50, 30, \"white\")\n"
            + "gfx.triangle(x1, y1, x2, y2, x3, y3, color [, fill])|A triangle|Un triangle|gfx.triangle(10, 50, 30, 10, 50, 50,¶  \"green\", true)\n"
            + "gfx.fill(x, y, color)|Paint bucket: fills the area of the colour under (x, y)|Pot de peinture : remplit la zone de la couleur sous (x, y)|gfx.circle(50, 50, 20, \"white\")¶gfx.fill(50, 50, \"red\") -- inside|gfx.circle(50, 50, 20, \"white\")¶gfx.fill(50, 50, \"red\") -- l'intérieur\n"
            + "gfx.text(x, y, text, color [, scale])|Writes with a 3×5 pixel font; returns the width|Écrit avec une police de 3×5 pixels ; renvoie la largeur|gfx.text(5, 5, \"HELLO\", \"white\", 2)|gfx.text(5, 5, \"BONJOUR\", \"white\", 2)\n"
            + "gfx.image(x, y, rows [, scale [, flip]])|Draws {\"0ff0\", ...}: one hex colour per pixel, \".\" empty|Dessine {\"0ff0\", ...} : une couleur hexa par pixel, \".\" vide|gfx.image(10, 10, {¶  \".e.e.\",¶  \"eeeee\",¶  \".eee.\",¶  \"..e..\"}, 4) -- a red heart|gfx.image(10, 10, {¶  \".e.e.\",¶  \"eeeee\",¶  \".eee.\",¶  \"..e..\"}, 4) -- un cœur rouge\n"
            + "gfx.scroll(dx, dy [, x, y, w, h])|Moves the drawing (or a rectangle of it); what comes in is empty|Décale le dessin (ou un rectangle) ; ce qui entre est vide|gfx.scroll(-2, 0) -- 2 pixels left|gfx.scroll(-2, 0) -- 2 pixels à gauche\n"
            + "fs.list([folder])|Names of the files and folders (here by default)|Noms des fichiers et dossiers (ici par défaut)|for _, name in ipairs(fs.list()) do¶  print(name)¶end|for _, nom in ipairs(fs.list()) do¶  print(nom)¶end\n"
            + "fs.exists(path)|True if the file or folder exists|Vrai si le fichier ou le dossier existe|if fs.exists(\"save\") then¶  print(fs.read(\"save\"))¶end\n"
            + "fs.is_dir(path)|True for a folder|Vrai pour un dossier|print(fs.is_dir(\"games\")) -- true|print(fs.is_dir(\"jeux\")) -- true\n"
            + "fs.read(path [, start [, count]])|Contents of the file (or of a part of it), or nil|Contenu du fichier (ou d'une partie), ou nil|local text = fs.read(\"notes\")¶if text then print(text) end¶local first = fs.read(\"log\", 1, 100)|local texte = fs.read(\"notes\")¶if texte then print(texte) end¶local debut = fs.read(\"journal\", 1, 100)\n"
            + "fs.write(path, text)|Replaces the file with text (creates its folders)|Remplace le fichier par le texte (crée ses dossiers)|fs.write(\"save/score\", tostring(42))|fs.write(\"sauve/score\", tostring(42))\n"
            + "fs.append(path, text)|Adds text at the end of the file|Ajoute le texte à la fin du fichier|fs.append(\"log\", \"door opened\\n\")|fs.append(\"journal\", \"porte ouverte\\n\")\n"
            + "fs.make_dir(path)|Creates a folder|Crée un dossier|fs.make_dir(\"games/saves\")|fs.make_dir(\"jeux/sauvegardes\")\n"
            + "fs.delete(path)|Deletes the file, or the folder and its contents|Supprime le fichier, ou le dossier et son contenu|fs.delete(\"old.txt\")|fs.delete(\"vieux.txt\")\n"
            + "fs.move(from, to)|Moves or renames a file or a folder|Déplace ou renomme un fichier ou un dossier|fs.move(\"draft\", \"final\")¶fs.move(\"a.txt\", \"old/a.txt\")|fs.move(\"brouillon\", \"final\")¶fs.move(\"a.txt\", \"vieux/a.txt\")\n"
            + "fs.copy(from, to)|Copies a file or a folder|Copie un fichier ou un dossier|fs.copy(\"prog\", \"backup/prog\")|fs.copy(\"prog\", \"copie/prog\")\n"
            + "fs.size(path)|Size in bytes|Taille en octets|print(fs.size(\"notes\"), \"bytes\")|print(fs.size(\"notes\"), \"octets\")\n"
            + "fs.cwd()|Current folder: \"/\" or \"/games\"|Dossier courant : \"/\" ou \"/jeux\"|print(fs.cwd()) -- /games|print(fs.cwd()) -- /jeux\n"
            + "fs.free()|Free bytes on the medium|Octets libres sur le support|if fs.free() < 100 then¶  print(\"Disk almost full\")¶end|if fs.free() < 100 then¶  print(\"Disque presque plein\")¶end\n"
            + "fs.capacity()|Size of the medium in bytes|Taille du support en octets|local used = fs.capacity() - fs.free()|local pris = fs.capacity() - fs.free()\n"
            + "rs.get(side)|Redstone input 0..15: front back left right top bottom|Entrée redstone 0..15 : front back left right top bottom|if rs.get(\"left\") > 0 then¶  print(\"Powered\")¶end|if rs.get(\"left\") > 0 then¶  print(\"Alimenté\")¶end\n"
            + "rs.set(side, power)|Redstone output: 0..15 or true/false|Sortie redstone : 0..15 ou true/false|rs.set(\"back\", 15)¶rs.set(\"top\", true) -- same as 15¶rs.set(\"top\", false) -- off|rs.set(\"back\", 15)¶rs.set(\"top\", true) -- comme 15¶rs.set(\"top\", false) -- éteint\n"
            + "rs.get_output(side)|The output set on that side|La sortie réglée sur ce côté|-- switches the output over¶rs.set(\"top\", 15 - rs.get_output(\"top\"))|-- inverse la sortie¶rs.set(\"top\", 15 - rs.get_output(\"top\"))\n"
            + "rs.sides()|{\"front\", \"back\", \"left\", \"right\", \"top\", \"bottom\"}|{\"front\", \"back\", \"left\", \"right\", \"top\", \"bottom\"}|for _, side in ipairs(rs.sides()) do¶  print(side, rs.get(side))¶end|for _, face in ipairs(rs.sides()) do¶  print(face, rs.get(face))¶end\n"
            + "link.set(item1, item2, power)|Transmits on a Create Redstone Link frequency|Émet sur une fréquence de Redstone Link de Create|link.set(\"red_dye\", \"blue_dye\", 15)¶-- the two items of the frequency|link.set(\"red_dye\", \"blue_dye\", 15)¶-- les deux objets de la fréquence\n"
            + "link.get(item1, item2)|Power received on that frequency|Puissance reçue sur cette fréquence|local p = link.get(\"red_dye\", \"blue_dye\")\n"
            + "display.set(lines)|Lines read by a Display Link: {\"line 1\", \"line 2\"}|Lignes lues par un Display Link : {\"ligne 1\", \"ligne 2\"}|display.set({\"Stock\", \"42 items\"})|display.set({\"Stock\", \"42 objets\"})\n"
            + "display.line(n, text)|Sets one line for the Display Link|Change une ligne pour le Display Link|display.line(2, \"Temp: \" .. t)|display.line(2, \"Temp : \" .. t)\n"
            + "display.clear()|Empties the Display Link lines|Vide les lignes du Display Link\n"
            + "peripheral.list([type])|Names of the blocks you can talk to (of one type)|Noms des blocs joignables (d'un type)|for _, n in ipairs(peripheral.list()) do¶  print(n, peripheral.type(n))¶end\n"
            + "peripheral.find(type)|The first block of that type, wrapped: find(\"traffic_light\")|Le premier bloc de ce type, prêt à piloter : find(\"traffic_light\")|local chest = peripheral.find(\"inventory\")¶print(chest.count())|local coffre = peripheral.find(\"inventory\")¶print(coffre.count())\n"
            + "peripheral.type(name)|Kind of block: \"inventory\", \"kinetic\"...|Type de bloc : \"inventory\", \"kinetic\"...|print(peripheral.type(\"left\")) -- inventory\n"
            + "peripheral.wrap(name)|Object to control the block: wrap(\"left\")|Objet pour piloter le bloc : wrap(\"left\")|local light = peripheral.wrap(\"left\")¶light.set(\"green\")|local feu = peripheral.wrap(\"left\")¶feu.set(\"green\")\n"
            + "peripheral.call(name, method, ...)|Calls one method without wrap|Appelle une méthode sans wrap|peripheral.call(\"left\", \"set\", \"red\")¶-- same as wrap(\"left\").set(\"red\")|peripheral.call(\"left\", \"set\", \"red\")¶-- comme wrap(\"left\").set(\"red\")\n"
            + "net.id()|Address of this computer|Adresse de cet ordinateur|print(\"My address:\", net.id())|print(\"Mon adresse :\", net.id())\n"
            + "net.send(id, data [, channel])|Sends data to one computer|Envoie des données à un ordinateur|net.send(5, \"hello\")¶net.send(5, {x = 1, y = 2}, \"pos\")|net.send(5, \"salut\")¶net.send(5, {x = 1, y = 2}, \"pos\")\n"
            + "net.broadcast(data [, channel])|Sends data to every computer in reach|Envoie des données à tous les ordinateurs joignables|net.broadcast(\"alarm\", \"alerts\")|net.broadcast(\"alarme\", \"alertes\")\n"
            + "net.receive([timeout])|Waits for a message, nil after timeout seconds|Attend un message, nil après timeout secondes|local m = net.receive(5)¶if m then print(m.sender, m.data) end\n"
            + "net.computers()|Computers in reach: {id=, via=, distance=, label=}|Ordinateurs joignables : {id=, via=, distance=, label=}|for _, c in ipairs(net.computers()) do¶  print(c.id, c.label, c.distance)¶end\n"
            + "net.networks()|Wi-Fi networks in reach: {ssid=, routers=, distance=, own=}|Réseaux Wi-Fi joignables : {ssid=, routers=, distance=, own=}|for _, n in ipairs(net.networks()) do¶  print(n.ssid, n.distance)¶end\n"
            + "net.wireless()|True if a radio or Wi-Fi is attached|Vrai si une radio ou un Wi-Fi est relié|if not net.wireless() then¶  print(\"No radio\")¶end|if not net.wireless() then¶  print(\"Pas de radio\")¶end\n"
            + "vehicle.position()|Where the computer is: {x=, y=, z=}|Où est l'ordinateur : {x=, y=, z=}|local p = vehicle.position()¶print(p.x, p.y, p.z)\n"
            + "vehicle.velocity()|Velocity in blocks/s: {x=, y=, z=}|Vitesse en blocs/s : {x=, y=, z=}|local v = vehicle.velocity()¶if v.y > 0 then print(\"Climbing\") end|local v = vehicle.velocity()¶if v.y > 0 then print(\"Monte\") end\n"
            + "vehicle.speed()|Speed in blocks/s|Vitesse en blocs/s|print(vehicle.speed(), \"blocks/s\")|print(vehicle.speed(), \"blocs/s\")\n"
            + "vehicle.name()|Name of the vehicle, or nil|Nom du véhicule, ou nil|print(vehicle.name())\n"
            + "vehicle.on_vehicle()|True on a Create Aeronautics vehicle|Vrai sur un véhicule Create Aeronautics|if not vehicle.on_vehicle() then¶  print(\"On the ground\")¶end|if not vehicle.on_vehicle() then¶  print(\"Au sol\")¶end\n"
            + "vehicle.id()|Unique id of the vehicle, nil on the ground|Identifiant unique du véhicule, nil au sol|print(vehicle.id())\n"
            + "vehicle.rotation()|Heading and tilt in degrees: {yaw=, pitch=, roll=}|Cap et inclinaison en degrés : {yaw=, pitch=, roll=}|local r = vehicle.rotation()¶print(\"heading\", r.yaw, \"tilt\", r.pitch, r.roll)|local r = vehicle.rotation()¶print(\"cap\", r.yaw, \"inclinaison\", r.pitch, r.roll)\n"
            + "vehicle.spin()|Turning speed in degrees/s, like a gyroscope: {yaw=, pitch=, roll=}|Vitesse de rotation en degrés/s, comme un gyroscope : {yaw=, pitch=, roll=}|local s = vehicle.spin()¶if math.abs(s.yaw) > 10 then print(\"Turning\") end|local s = vehicle.spin()¶if math.abs(s.yaw) > 10 then print(\"Tourne\") end\n"
            + "sound.note(instrument, note [, volume])|Plays a note: \"harp\", \"bass\", \"bell\"..., note 0..24 like a note block, volume 0..3; false past 8 sounds a tick|Joue une note : \"harp\", \"bass\", \"bell\"..., note 0..24 comme un bloc musical, volume 0..3 ; false au-delà de 8 sons par tick|sound.note(\"harp\", 12)¶sound.note(\"bell\", 19, 2) -- louder|sound.note(\"harp\", 12)¶sound.note(\"bell\", 19, 2) -- plus fort\n"
            + "sound.play(name [, volume [, pitch]])|Plays a sound of the game: \"block.bell.use\", \"entity.cat.ambient\"...; pitch 0.5..2|Joue un son du jeu : \"block.bell.use\", \"entity.cat.ambient\"... ; hauteur 0.5..2|sound.play(\"block.bell.use\")¶sound.play(\"entity.cat.ambient\", 1, 1.5) -- higher|sound.play(\"block.bell.use\")¶sound.play(\"entity.cat.ambient\", 1, 1.5) -- plus aigu\n"
            + "sound.instruments()|Names of the instruments of sound.note|Noms des instruments de sound.note|for _, name in ipairs(sound.instruments()) do¶  sound.note(name, 12)¶  sleep(0.5)¶end|for _, nom in ipairs(sound.instruments()) do¶  sound.note(nom, 12)¶  sleep(0.5)¶end\n"
            + "@any.type()|Kind of the block|Type du bloc|local d = peripheral.wrap(\"left\")¶print(d.type()) -- inventory|local b = peripheral.wrap(\"left\")¶print(b.type()) -- inventory\n"
            + "@traffic_light.set(aspect)|Traffic light: \"off\" \"red\" \"red_amber\" \"amber\" \"green\" \"flashing\"|Feu : \"off\" \"red\" \"red_amber\" \"amber\" \"green\" \"flashing\"|local light = peripheral.wrap(\"left\")¶light.set(\"green\")|local feu = peripheral.wrap(\"left\")¶feu.set(\"green\")\n"
            + "@traffic_light.get()|Traffic light: current aspect|Feu : aspect actuel|if light.get() == \"red\" then¶  print(\"Stop\")¶end|if feu.get() == \"red\" then¶  print(\"Stop\")¶end\n"
            + "@traffic_light.release()|Traffic light: back to redstone control|Feu : rend la main à la redstone|light.release()|feu.release()\n"
            + "@inductive_loop.detected()|Loop: true if something is above|Boucle : vrai si quelque chose est dessus|local loop = peripheral.wrap(\"front\")¶if loop.detected() then¶  print(\"Car!\")¶end|local boucle = peripheral.wrap(\"front\")¶if boucle.detected() then¶  print(\"Voiture !\")¶end\n"
            + "@inductive_loop.count()|Loop: how many entities are above|Boucle : combien d'entités sont dessus|print(loop.count(), \"waiting\")|print(boucle.count(), \"en attente\")\n"
            + "@monitor.size()|Monitor: size in blocks {w=, h=}|Moniteur : taille en blocs {w=, h=}|local mon = peripheral.find(\"monitor\")¶local s = mon.size()¶print(s.w, s.h)|local ecran = peripheral.find(\"monitor\")¶local s = ecran.size()¶print(s.w, s.h)\n"
            + "@radio.range()|Radio or Wi-Fi: range in blocks|Radio ou Wi-Fi : portée en blocs|local r = peripheral.wrap(\"top\")¶print(r.range(), \"blocks\")|local r = peripheral.wrap(\"top\")¶print(r.range(), \"blocs\")\n"
            + "@radio.get_ssid()|Wi-Fi router: network name|Routeur Wi-Fi : nom du réseau|local router = peripheral.find(\"wifi_router\")¶print(router.get_ssid())|local routeur = peripheral.find(\"wifi_router\")¶print(routeur.get_ssid())\n"
            + "@radio.set_ssid(name)|Wi-Fi router: joins routers with that name|Routeur Wi-Fi : rejoint les routeurs de ce nom|local router = peripheral.find(\"wifi_router\")¶router.set_ssid(\"home\")|local routeur = peripheral.find(\"wifi_router\")¶routeur.set_ssid(\"maison\")\n"
            + "@redstone_link.get()|Redstone Link: power received on its frequency|Redstone Link : puissance reçue sur sa fréquence|local rl = peripheral.wrap(\"top\")¶print(rl.get())|local lien = peripheral.wrap(\"top\")¶print(lien.get())\n"
            + "@redstone_link.set(power)|Redstone Link: transmits on its frequency, 0..15 or true/false|Redstone Link : émet sur sa fréquence, 0..15 ou true/false|rl.set(15)¶rl.set(false) -- off|lien.set(15)¶lien.set(false) -- éteint\n"
            + "@redstone_link.frequency()|Redstone Link: its two items {a=, b=}|Redstone Link : ses deux objets {a=, b=}|local f = rl.frequency()¶print(f.a, f.b)|local f = lien.frequency()¶print(f.a, f.b)\n"
            + "@redstone_link.is_receiver()|Redstone Link: true in receiver mode|Redstone Link : vrai en mode récepteur|if rl.is_receiver() then¶  print(rl.get())¶end|if lien.is_receiver() then¶  print(lien.get())¶end\n"
            + "@kinetic.speed()|Create block: speed in RPM|Bloc Create : vitesse en tr/min|local k = peripheral.wrap(\"back\")¶print(k.speed(), \"RPM\")|local k = peripheral.wrap(\"back\")¶print(k.speed(), \"tr/min\")\n"
            + "@kinetic.stress()|Create network: stress used|Réseau Create : contrainte utilisée|print(k.stress(), \"/\", k.capacity())\n"
            + "@kinetic.capacity()|Create network: stress capacity|Réseau Create : capacité de contrainte|local free = k.capacity() - k.stress()|local marge = k.capacity() - k.stress()\n"
            + "@kinetic.overstressed()|Create network: true if overstressed|Réseau Create : vrai si surchargé|if k.overstressed() then¶  rs.set(\"top\", true) -- alarm¶end|if k.overstressed() then¶  rs.set(\"top\", true) -- alarme¶end\n"
            + "@kinetic.set_speed(rpm)|Rotation Speed Controller: target speed|Régulateur de vitesse : vitesse visée|local ctrl = peripheral.wrap(\"right\")¶ctrl.set_speed(64)¶ctrl.set_speed(-64) -- reverse|local regul = peripheral.wrap(\"right\")¶regul.set_speed(64)¶regul.set_speed(-64) -- à l'envers\n"
            + "@inventory.size()|Inventory: number of slots|Inventaire : nombre d'emplacements|local chest = peripheral.wrap(\"left\")¶print(chest.size(), \"slots\")|local coffre = peripheral.wrap(\"left\")¶print(coffre.size(), \"emplacements\")\n"
            + "@inventory.list()|Inventory: {name=, count=, display=} per slot|Inventaire : {name=, count=, display=} par emplacement|for n, s in pairs(chest.list()) do¶  print(n, s.name, s.count)¶end|for n, s in pairs(coffre.list()) do¶  print(n, s.name, s.count)¶end\n"
            + "@inventory.get(slot)|Inventory: the stack in a slot|Inventaire : la pile d'un emplacement|local s = chest.get(1)¶if s then print(s.display, s.count) end|local s = coffre.get(1)¶if s then print(s.display, s.count) end\n"
            + "@inventory.count([id])|Inventory: number of items (of one id)|Inventaire : nombre d'objets (d'un id)|print(chest.count()) -- all¶print(chest.count(\"minecraft:coal\"))|print(coffre.count()) -- tout¶print(coffre.count(\"minecraft:coal\"))\n"
            + "@inventory.push(target [, slot [, count]])|Inventory: moves items to another inventory|Inventaire : déplace des objets vers un autre|chest.push(\"right\") -- up to 64¶chest.push(\"right\", 1, 16)¶-- 16 items from slot 1|coffre.push(\"right\") -- jusqu'à 64¶coffre.push(\"right\", 1, 16)¶-- 16 objets de l'emplacement 1\n"
            + "@tank.tanks()|Tank: {fluid=, amount=, capacity=} per tank|Réservoir : {fluid=, amount=, capacity=} par cuve|local tank = peripheral.wrap(\"back\")¶for _, t in ipairs(tank.tanks()) do¶  print(t.fluid, t.amount)¶end|local cuve = peripheral.wrap(\"back\")¶for _, t in ipairs(cuve.tanks()) do¶  print(t.fluid, t.amount)¶end\n"
            + "@energy.energy()|Energy block: Forge Energy it holds, FE|Bloc d'énergie : Forge Energy qu'il contient, en FE|local cell = peripheral.wrap(\"back\")¶print(cell.energy(), \"/\", cell.energy_capacity())|local pile = peripheral.wrap(\"back\")¶print(pile.energy(), \"/\", pile.energy_capacity())\n"
            + "@energy.energy_capacity()|Energy block: most Forge Energy it holds, FE|Bloc d'énergie : Forge Energy qu'il peut contenir, en FE|local full = cell.energy() / cell.energy_capacity()|local plein = pile.energy() / pile.energy_capacity()\n"
            + "@sensor.read()|Create Aeronautics block: every reading in a table|Bloc de Create Aeronautics : toutes les mesures dans une table|local s = peripheral.wrap(\"left\")¶for k, v in pairs(s.read()) do¶  print(k, v)¶end\n"
            + "@altitude_sensor.height()|Altitude sensor: height in blocks|Capteur d'altitude : hauteur en blocs|local alt = peripheral.wrap(\"left\")¶print(alt.height(), alt.pressure())\n"
            + "@altitude_sensor.pressure()|Altitude sensor: air pressure|Capteur d'altitude : pression de l'air|local alt = peripheral.wrap(\"left\")¶print(alt.height(), alt.pressure())\n"
            + "@gimbal_sensor.angle_x()|Gimbal sensor: tilt around X, degrees|Capteur gyroscopique : inclinaison autour de X, en degrés|local gyro = peripheral.wrap(\"left\")¶print(gyro.angle_x(), gyro.angle_z())\n"
            + "@gimbal_sensor.angle_z()|Gimbal sensor: tilt around Z, degrees|Capteur gyroscopique : inclinaison autour de Z, en degrés|local gyro = peripheral.wrap(\"left\")¶print(gyro.angle_x(), gyro.angle_z())\n"
            + "@velocity_sensor.velocity()|Velocity sensor: speed along its axis|Capteur de vitesse : vitesse le long de son axe|local v = peripheral.wrap(\"left\")¶print(v.velocity())\n"
            + "@optical_sensor.hit()|Optical sensor: true if the beam hits a block|Capteur optique : vrai si le faisceau touche un bloc|local eye = peripheral.wrap(\"front\")¶if eye.hit() then¶  print(eye.block(), eye.distance())¶end|local oeil = peripheral.wrap(\"front\")¶if oeil.hit() then¶  print(oeil.block(), oeil.distance())¶end\n"
            + "@optical_sensor.distance()|Optical sensor: distance to the block|Capteur optique : distance du bloc|local eye = peripheral.wrap(\"front\")¶if eye.hit() then¶  print(eye.distance())¶end|local oeil = peripheral.wrap(\"front\")¶if oeil.hit() then¶  print(oeil.distance())¶end\n"
            + "@optical_sensor.block()|Optical sensor: id of the block hit|Capteur optique : id du bloc touché|print(eye.block()) -- minecraft:stone|print(oeil.block()) -- minecraft:stone\n"
            + "@optical_sensor.range()|Optical sensor: beam length|Capteur optique : longueur du faisceau|print(eye.range(), \"blocks\")|print(oeil.range(), \"blocs\")\n"
            + "@optical_sensor.set_range(blocks)|Optical sensor: changes the beam length|Capteur optique : change la longueur du faisceau|eye.set_range(32)|oeil.set_range(32)\n"
            + "@navigation_table.angle()|Navigation table: angle to the target, degrees|Table de navigation : angle vers la cible, en degrés|local nav = peripheral.wrap(\"left\")¶print(nav.angle(), nav.distance())\n"
            + "@navigation_table.distance()|Navigation table: distance to the target|Table de navigation : distance de la cible|local nav = peripheral.wrap(\"left\")¶print(nav.angle(), nav.distance())\n"
            + "@swivel_bearing.target_angle()|Swivel bearing: target angle, degrees|Roulement pivotant : angle visé, en degrés|local b = peripheral.wrap(\"top\")¶print(b.target_angle())\n"
            + "@torsion_spring.angle()|Torsion spring: current angle|Ressort de torsion : angle actuel|local spring = peripheral.wrap(\"top\")¶print(spring.angle(), spring.limit())|local ressort = peripheral.wrap(\"top\")¶print(ressort.angle(), ressort.limit())\n"
            + "@torsion_spring.limit()|Torsion spring: angle limit|Ressort de torsion : limite d'angle|local spring = peripheral.wrap(\"top\")¶print(spring.angle(), spring.limit())|local ressort = peripheral.wrap(\"top\")¶print(ressort.angle(), ressort.limit())\n"
            + "@torsion_spring.running()|Torsion spring: true while it turns|Ressort de torsion : vrai pendant qu'il tourne|if not spring.running() then¶  spring.set_limit(90)¶end|if not ressort.running() then¶  ressort.set_limit(90)¶end\n"
            + "@torsion_spring.set_limit(degrees)|Torsion spring: new limit, only at rest|Ressort de torsion : nouvelle limite, seulement à l'arrêt|if not spring.running() then¶  spring.set_limit(90)¶end|if not ressort.running() then¶  ressort.set_limit(90)¶end\n"
            + "@hot_air_burner.output()|Hot air burner: hot air made now, m³|Brûleur à air chaud : air chaud produit en ce moment, en m³|local b = peripheral.wrap(\"back\")¶print(b.output(), \"m3\")\n"
            + "@hot_air_burner.signal()|Hot air burner: redstone power lighting it, 0..15|Brûleur à air chaud : puissance redstone qui l'allume, 0..15|rs.set(\"back\", 15) -- lights it¶print(b.signal()) -- 15|rs.set(\"back\", 15) -- l'allume¶print(b.signal()) -- 15\n"
            + "@hot_air_burner.amount()|Hot air burner: maximum output, m³|Brûleur à air chaud : débit maximum, en m³|print(b.amount(), \"m3 at most\")|print(b.amount(), \"m3 au plus\")\n"
            + "@hot_air_burner.set_amount(m3)|Hot air burner: new maximum output, returns the one kept|Brûleur à air chaud : nouveau débit maximum, renvoie celui retenu|local kept = b.set_amount(500)|local garde = b.set_amount(500)\n"
            + "@hot_air_burner.filled()|Hot air burner: hot air in its balloon, m³, nil without balloon|Brûleur à air chaud : air chaud dans son ballon, en m³, nil sans ballon|print(b.filled(), \"/\", b.capacity())\n"
            + "@hot_air_burner.capacity()|Hot air burner: volume of its balloon, m³|Brûleur à air chaud : volume de son ballon, en m³|print(b.filled(), \"/\", b.capacity())\n"
            + "@relay.coil()|Relay: true while its coil is powered (from the back)|Relais : vrai tant que sa bobine est alimentée (par l'arrière)|local relay = peripheral.wrap(\"right\")¶print(relay.coil())|local relais = peripheral.wrap(\"right\")¶print(relais.coil())\n"
            + "@relay.output()|Relay: power it gives to the front, 0..15|Relais : puissance qu'il donne à l'avant, 0..15|print(relay.output())|print(relais.output())\n"
            + "@relay.normally_closed()|Relay: true when it conducts without power on its coil|Relais : vrai s'il conduit sans courant sur sa bobine|if relay.normally_closed() then¶  print(\"NC\")¶end|if relais.normally_closed() then¶  print(\"NF\")¶end\n"
            + "@relay.set_normally_closed(closed)|Relay: normally-closed (true) or normally-open (false), like a right-click|Relais : normalement fermé (true) ou ouvert (false), comme un clic droit|relay.set_normally_closed(true)|relais.set_normally_closed(true)\n"
            + "@card_reader.position()|Card reader: {card=, row=, cards=, reset=}, from 1|Lecteur de cartes : {card=, row=, cards=, reset=}, à partir de 1|local reader = peripheral.wrap(\"left\")¶local p = reader.position()¶print(\"card\", p.card, \"row\", p.row)|local lecteur = peripheral.wrap(\"left\")¶local p = lecteur.position()¶print(\"carte\", p.card, \"rangée\", p.row)\n"
            + "@card_reader.outputs()|Card reader: power on each side {front=, right=, back=, left=}|Lecteur de cartes : puissance de chaque côté {front=, right=, back=, left=}|local o = reader.outputs()¶print(o.front, o.right, o.back, o.left)|local o = lecteur.outputs()¶print(o.front, o.right, o.back, o.left)\n"
            + "@card_reader.card(n)|Card reader: the 12 rows of card n, one number of holes each|Lecteur de cartes : les 12 rangées de la carte n, un nombre de trous chacune|local rows = reader.card(1)¶print(rows[1])|local rangees = lecteur.card(1)¶print(rangees[1])\n"
            + "@precision_machine.running()|Precision machine: true while its head works|Machine de précision : vrai pendant que sa tête travaille|local m = peripheral.wrap(\"left\")¶print(m.running())\n"
            + "@precision_machine.progress()|Precision machine: how far its cycle is, 0 to 1|Machine de précision : avancement de son cycle, de 0 à 1|print(math.floor(m.progress() * 100), \"%\")\n"
            + "@precision_machine.item()|Precision machine: the part below it {name=, count=, display=}, or nil|Machine de précision : la pièce sous elle {name=, count=, display=}, ou nil|local part = m.item()¶if part then print(part.display) end|local piece = m.item()¶if piece then print(piece.display) end\n"
            + "@precision_machine.recipe()|Precision machine: {id=, output=, min_speed=, tier=} of the part below, or nil|Machine de précision : {id=, output=, min_speed=, tier=} de la pièce dessous, ou nil|local r = m.recipe()¶if r then print(r.output, r.min_speed) end\n"
            + "@precision_machine.problem()|Precision machine: why it waits (\"too_slow\", \"tier_too_low\", \"missing_ingredient\", \"no_recipe\") or nil|Machine de précision : pourquoi elle attend (\"too_slow\", \"tier_too_low\", \"missing_ingredient\", \"no_recipe\") ou nil|if m.problem() == \"too_slow\" then¶  ctrl.set_target_speed(128)¶end\n"
            + "@precision_machine.tier()|Precision machine: tier of its light source (photolithography), else 0|Machine de précision : niveau de sa source de lumière (photolithographie), sinon 0|print(m.tier())\n"
            + "@crystal_puller.running()|Crystal Puller: true while it pulls a crystal|Tireuse de cristaux : vrai pendant qu'elle tire un cristal|local p = peripheral.find(\"crystal_puller\")¶print(p.running())|local t = peripheral.find(\"crystal_puller\")¶print(t.running())\n"
            + "@crystal_puller.progress()|Crystal Puller: how far the crystal is pulled, 0 to 1|Tireuse de cristaux : avancement du tirage, de 0 à 1|print(math.floor(p.progress() * 100), \"%\")|print(math.floor(t.progress() * 100), \"%\")\n"
            + "@crystal_puller.max_speed()|Crystal Puller: fastest rotation in RPM before the crystal breaks|Tireuse de cristaux : rotation la plus rapide en tr/min avant que le cristal casse|print(p.max_speed(), \"RPM at most\")|print(t.max_speed(), \"tr/min au plus\")\n"
            + "@crystal_puller.problem()|Crystal Puller: \"too_fast\", \"too_slow\", \"no_basin\" or nil|Tireuse de cristaux : \"too_fast\", \"too_slow\", \"no_basin\" ou nil|if p.problem() == \"too_fast\" then¶  print(\"Slow down!\")¶end|if t.problem() == \"too_fast\" then¶  print(\"Ralentir !\")¶end\n"
            + "@note_block.note()|Note block: its note, 0..24 (one per right-click)|Bloc musical : sa note, 0..24 (une par clic droit)|local nb = peripheral.find(\"note_block\")¶print(nb.note())|local bloc = peripheral.find(\"note_block\")¶print(bloc.note())\n"
            + "@note_block.set_note(note)|Note block: tunes it, 0..24|Bloc musical : l'accorde, 0..24|nb.set_note(12)|bloc.set_note(12)\n"
            + "@note_block.instrument()|Note block: \"harp\", \"bass\", \"bell\"... from the block under it|Bloc musical : \"harp\", \"bass\", \"bell\"... selon le bloc dessous|if nb.instrument() == \"bell\" then¶  print(\"Gold underneath\")¶end|if bloc.instrument() == \"bell\" then¶  print(\"De l'or dessous\")¶end\n"
            + "@note_block.play()|Note block: plays its note like a redstone pulse; false when a block on top muffles it|Bloc musical : joue sa note comme une impulsion de redstone ; false si un bloc dessus l'étouffe|nb.set_note(7)¶nb.play()|bloc.set_note(7)¶bloc.play()\n"
            + "@creative_motor.generated_speed()|Creative motor: the speed it makes, in RPM|Moteur créatif : la vitesse qu'il produit, en tr/min|local motor = peripheral.wrap(\"back\")¶print(motor.generated_speed())|local moteur = peripheral.wrap(\"back\")¶print(moteur.generated_speed())\n"
            + "@creative_motor.set_generated_speed(rpm)|Creative motor: new speed, -256 to 256|Moteur créatif : nouvelle vitesse, de -256 à 256|motor.set_generated_speed(64)|moteur.set_generated_speed(64)\n"
            + "@speed_controller.target_speed()|Rotation Speed Controller: the speed it aims for|Contrôleur de vitesse de rotation : la vitesse qu'il vise|local ctrl = peripheral.wrap(\"right\")¶print(ctrl.target_speed())|local regul = peripheral.wrap(\"right\")¶print(regul.target_speed())\n"
            + "@speed_controller.set_target_speed(rpm)|Rotation Speed Controller: new target, -256 to 256|Contrôleur de vitesse de rotation : nouvelle cible, de -256 à 256|ctrl.set_target_speed(128)|regul.set_target_speed(128)\n"
            + "@speedometer.speed()|Speedometer: speed of its shaft in RPM|Compteur de vitesse : vitesse de son arbre en tr/min|local gauge = peripheral.find(\"speedometer\")¶print(gauge.speed())|local cadran = peripheral.find(\"speedometer\")¶print(cadran.speed())\n"
            + "@stressometer.stress()|Stressometer: stress of its network|Stressomètre : contrainte de son réseau|local gauge = peripheral.find(\"stressometer\")¶print(gauge.stress(), \"/\", gauge.capacity())|local cadran = peripheral.find(\"stressometer\")¶print(cadran.stress(), \"/\", cadran.capacity())\n"
            + "@stressometer.capacity()|Stressometer: stress capacity of its network|Stressomètre : capacité de son réseau|local free = gauge.capacity() - gauge.stress()|local marge = cadran.capacity() - cadran.stress()\n"
            + "@sequenced_gearshift.rotate(degrees [, speed])|Sequenced Gearshift: one turn, speed 1, 2, -1 or -2|Inverseur de rotation séquencé : une rotation, vitesse 1, 2, -1 ou -2|local gear = peripheral.find(\"sequenced_gearshift\")¶gear.rotate(90)¶gear.rotate(180, -2) -- back, twice as fast|local boite = peripheral.find(\"sequenced_gearshift\")¶boite.rotate(90)¶boite.rotate(180, -2) -- en arrière, deux fois plus vite\n"
            + "@sequenced_gearshift.move(blocks [, speed])|Sequenced Gearshift: moves a piston or gantry by that many blocks|Inverseur de rotation séquencé : déplace un piston ou un portique de tant de blocs|gear.move(5)|boite.move(5)\n"
            + "@sequenced_gearshift.running()|Sequenced Gearshift: true while it turns|Inverseur de rotation séquencé : vrai pendant qu'il tourne|while gear.running() do sleep(0.1) end|while boite.running() do sleep(0.1) end\n"
            + "@sticker.extended()|Sticker: true when out|Colleur : vrai quand il est sorti|local s = peripheral.find(\"sticker\")¶print(s.extended())|local v = peripheral.find(\"sticker\")¶print(v.extended())\n"
            + "@sticker.attached()|Sticker: true when out and stuck to a block|Colleur : vrai quand il est sorti et collé à un bloc|if s.attached() then print(\"Holding\") end|if v.attached() then print(\"Tient\") end\n"
            + "@sticker.extend()|Sticker: comes out; false if it already was|Colleur : sort ; false s'il l'était déjà|s.extend()|v.extend()\n"
            + "@sticker.retract()|Sticker: goes back in; false if it already was|Colleur : rentre ; false s'il l'était déjà|s.retract()|v.retract()\n"
            + "@sticker.toggle()|Sticker: out if in, in if out|Colleur : sort s'il est rentré, rentre s'il est sorti|s.toggle()|v.toggle()\n"
            + "@display_link.set_cursor(x, y)|Display Link: where the next write goes, from 1, 1|Liaison d'affichage : où va la prochaine écriture, à partir de 1, 1|local d = peripheral.find(\"display_link\")¶d.set_cursor(1, 2)¶d.write(\"Line 2\")|local l = peripheral.find(\"display_link\")¶l.set_cursor(1, 2)¶l.write(\"Ligne 2\")\n"
            + "@display_link.cursor()|Display Link: the cursor {x=, y=}|Liaison d'affichage : le curseur {x=, y=}|local c = d.cursor()¶print(c.x, c.y)|local c = l.cursor()¶print(c.x, c.y)\n"
            + "@display_link.size()|Display Link: what its target shows {rows=, columns=}|Liaison d'affichage : ce que sa cible affiche {rows=, columns=}|local s = d.size()¶print(s.rows, \"lines of\", s.columns)|local s = l.size()¶print(s.rows, \"lignes de\", s.columns)\n"
            + "@display_link.write(text)|Display Link: writes at the cursor|Liaison d'affichage : écrit au curseur|d.write(\"Stock: \" .. 42)|l.write(\"Stock : \" .. 42)\n"
            + "@display_link.clear_line()|Display Link: empties the cursor's line|Liaison d'affichage : vide la ligne du curseur|d.clear_line()|l.clear_line()\n"
            + "@display_link.clear()|Display Link: empties every line|Liaison d'affichage : vide toutes les lignes|d.clear()|l.clear()\n"
            + "@display_link.update()|Display Link: sends the text to its target now|Liaison d'affichage : envoie le texte à sa cible maintenant|d.write(\"Done\")¶d.update()|l.write(\"Fini\")¶l.update()\n"
            + "@nixie_tube.set_text(text [, color])|Nixie tubes: text of the row, and its colour|Tubes Nixie : texte de la rangée, et sa couleur|local nixie = peripheral.find(\"nixie_tube\")¶nixie.set_text(\"42\", \"red\")\n"
            + "@nixie_tube.set_color(color)|Nixie tubes: colour of the row (a dye: \"red\", \"cyan\"...)|Tubes Nixie : couleur de la rangée (une teinture : \"red\", \"cyan\"...)|nixie.set_color(\"lime\")\n"
            + "@station.name()|Train station: its name|Station de train : son nom|local st = peripheral.find(\"station\")¶print(st.name())|local gare = peripheral.find(\"station\")¶print(gare.name())\n"
            + "@station.set_name(name)|Train station: new name|Station de train : nouveau nom|st.set_name(\"Central\")|gare.set_name(\"Centrale\")\n"
            + "@station.train_present()|Train station: true when a train stands at it|Station de train : vrai quand un train est à quai|if st.train_present() then¶  print(st.train_name())¶end|if gare.train_present() then¶  print(gare.train_name())¶end\n"
            + "@station.train_imminent()|Train station: true when a train is about to arrive|Station de train : vrai quand un train va arriver|if st.train_imminent() then rs.set(\"top\", true) end|if gare.train_imminent() then rs.set(\"top\", true) end\n"
            + "@station.train_enroute()|Train station: true when a train is on its way|Station de train : vrai quand un train est en route|print(st.train_enroute())|print(gare.train_enroute())\n"
            + "@station.train_name()|Train station: name of the train at it|Station de train : nom du train à quai|print(st.train_name())|print(gare.train_name())\n"
            + "@station.set_train_name(name)|Train station: renames the train at it|Station de train : renomme le train à quai|st.set_train_name(\"Express\")|gare.set_train_name(\"Express\")\n"
            + "@station.has_schedule()|Train station: true when the train at it has a schedule|Station de train : vrai quand le train à quai a un horaire|if not st.has_schedule() then¶  print(\"No schedule\")¶end|if not gare.has_schedule() then¶  print(\"Pas d'horaire\")¶end\n"
            + "@station.schedule()|Train station: the schedule of the train at it, as a table|Station de train : l'horaire du train à quai, en table|local s = st.schedule()¶print(#s.entries, \"stops\")|local h = gare.schedule()¶print(#h.entries, \"arrêts\")\n"
            + "@station.set_schedule(schedule)|Train station: gives a schedule to the train at it|Station de train : donne un horaire au train à quai|st.set_schedule(st.schedule())|gare.set_schedule(gare.schedule())\n"
            + "@station.can_reach(name)|Train station: true if the train can reach a station of that name (* and ? allowed)|Station de train : vrai si le train peut rejoindre une gare de ce nom (* et ? permis)|if st.can_reach(\"Mine*\") then print(\"Go\") end|if gare.can_reach(\"Mine*\") then print(\"Partez\") end\n"
            + "@station.distance_to(name)|Train station: track distance for the train to that station, or nil|Station de train : distance par les voies pour le train jusqu'à cette gare, ou nil|print(st.distance_to(\"Central\"), \"blocks\")|print(gare.distance_to(\"Centrale\"), \"blocs\")\n"
            + "@station.assembling()|Train station: true in assembly mode|Station de train : vrai en mode assemblage|print(st.assembling())|print(gare.assembling())\n"
            + "@station.set_assembly_mode(on)|Train station: enters or leaves assembly mode|Station de train : entre en mode assemblage ou en sort|st.set_assembly_mode(true)|gare.set_assembly_mode(true)\n"
            + "@station.assemble()|Train station: assembles the train in assembly mode|Station de train : assemble le train en mode assemblage|st.set_assembly_mode(true)¶sleep(0)¶st.assemble()|gare.set_assembly_mode(true)¶sleep(0)¶gare.assemble()\n"
            + "@station.disassemble()|Train station: takes the train at it apart|Station de train : démonte le train à quai|st.disassemble()|gare.disassemble()\n"
            + "@signal.state()|Train signal: \"red\", \"yellow\", \"green\" or \"invalid\"|Signal de train : \"red\", \"yellow\", \"green\" ou \"invalid\"|local sig = peripheral.find(\"signal\")¶print(sig.state())\n"
            + "@signal.forced_red()|Train signal: true when forced to red|Signal de train : vrai quand il est forcé au rouge|print(sig.forced_red())\n"
            + "@signal.set_forced_red(red)|Train signal: forces it to red, or lets it go|Signal de train : le force au rouge, ou le libère|sig.set_forced_red(true)\n"
            + "@signal.blocking_trains()|Train signal: names of the trains in its block|Signal de train : noms des trains dans son canton|for _, name in ipairs(sig.blocking_trains()) do¶  print(name)¶end|for _, nom in ipairs(sig.blocking_trains()) do¶  print(nom)¶end\n"
            + "@signal.signal_type()|Train signal: \"entry_signal\" or \"cross_signal\"|Signal de train : \"entry_signal\" ou \"cross_signal\"|print(sig.signal_type())\n"
            + "@signal.cycle_signal_type()|Train signal: switches to the other type|Signal de train : passe à l'autre type|sig.cycle_signal_type()\n"
            + "@track_observer.train_passing()|Track observer: true while a train passes|Observateur de train : vrai pendant qu'un train passe|local obs = peripheral.find(\"track_observer\")¶if obs.train_passing() then print(obs.passing_train()) end\n"
            + "@track_observer.passing_train()|Track observer: name of the passing train, or nil|Observateur de train : nom du train qui passe, ou nil|print(obs.passing_train())\n"
            + "@packager.make_package()|Packager: packs the inventory behind it now; false if nothing|Emballeur : emballe l'inventaire derrière lui maintenant ; false si rien|local p = peripheral.find(\"packager\")¶if p.make_package() then print(\"Packed\") end|local e = peripheral.find(\"packager\")¶if e.make_package() then print(\"Emballé\") end\n"
            + "@packager.list()|Packager: items of the inventory behind it, per slot|Emballeur : objets de l'inventaire derrière lui, par emplacement|for n, s in pairs(p.list()) do¶  print(n, s.name, s.count)¶end|for n, s in pairs(e.list()) do¶  print(n, s.name, s.count)¶end\n"
            + "@packager.get(slot)|Packager: the item in a slot of that inventory, or nil|Emballeur : l'objet d'un emplacement de cet inventaire, ou nil|local s = p.get(1)|local s = e.get(1)\n"
            + "@packager.address()|Packager: address of its packages|Emballeur : adresse de ses paquets|print(p.address())|print(e.address())\n"
            + "@packager.set_address(address)|Packager: address of the packages this computer makes; nil for the sign's|Emballeur : adresse des paquets que fait cet ordinateur ; nil pour celle du panneau|p.set_address(\"Base\")|e.set_address(\"Base\")\n"
            + "@packager.package()|Packager: the package it holds {address=, items=, order=}, or nil|Emballeur : le paquet qu'il tient {address=, items=, order=}, ou nil|local box = p.package()¶if box then print(box.address, #box.items) end|local colis = e.package()¶if colis then print(colis.address, #colis.items) end\n"
            + "@packager.set_package_address(address)|Packager: readdresses the package it holds|Emballeur : change l'adresse du paquet qu'il tient|p.set_package_address(\"Mine\")|e.set_package_address(\"Mine\")\n"
            + "@package_port.address()|Frogport, postbox: the address it takes packages for|Crapauport à colis, boîte aux lettres : l'adresse dont il prend les paquets|local port = peripheral.find(\"frogport\")¶print(port.address())\n"
            + "@package_port.set_address(address)|Frogport, postbox: new address|Crapauport à colis, boîte aux lettres : nouvelle adresse|port.set_address(\"Kitchen\")|port.set_address(\"Cuisine\")\n"
            + "@package_port.configuration()|Frogport, postbox: \"send_receive\", \"send\", or nil without a target|Crapauport à colis, boîte aux lettres : \"send_receive\", \"send\", ou nil sans cible|print(port.configuration())\n"
            + "@package_port.set_configuration(mode)|Frogport, postbox: \"send_receive\" or \"send\"; false without a target|Crapauport à colis, boîte aux lettres : \"send_receive\" ou \"send\" ; false sans cible|port.set_configuration(\"send\")\n"
            + "@package_port.list()|Frogport, postbox: packages it holds, per slot|Crapauport à colis, boîte aux lettres : paquets qu'il tient, par emplacement|for n, s in pairs(port.list()) do print(n, s.display) end\n"
            + "@package_port.get(slot)|Frogport, postbox: the item in a slot, or nil|Crapauport à colis, boîte aux lettres : l'objet d'un emplacement, ou nil|print(port.get(1))\n"
            + "@redstone_requester.request()|Redstone requester: sends its request now|Commandeur à redstone : envoie sa demande maintenant|local req = peripheral.find(\"redstone_requester\")¶req.request()|local dem = peripheral.find(\"redstone_requester\")¶dem.request()\n"
            + "@redstone_requester.set_request(...)|Redstone requester: up to 9 items, ids or {name=, count=}|Commandeur à redstone : jusqu'à 9 objets, des id ou {name=, count=}|req.set_request(\"minecraft:bread\", {name = \"minecraft:coal\", count = 32})|dem.set_request(\"minecraft:bread\", {name = \"minecraft:coal\", count = 32})\n"
            + "@redstone_requester.set_crafting_request(count, ...)|Redstone requester: count crafts of the 3x3 pattern given; each square orders its own count|Commandeur à redstone : count fabrications du motif 3x3 donné ; chaque case commande son propre nombre|local plank = {name = \"minecraft:oak_planks\", count = 4}¶req.set_crafting_request(4, plank, nil, nil, plank)|local planche = {name = \"minecraft:oak_planks\", count = 4}¶dem.set_crafting_request(4, planche, nil, nil, planche)\n"
            + "@redstone_requester.get_request()|Redstone requester: the items it asks for|Commandeur à redstone : les objets qu'il demande|for _, s in ipairs(req.get_request()) do¶  print(s.name, s.count)¶end|for _, s in ipairs(dem.get_request()) do¶  print(s.name, s.count)¶end\n"
            + "@redstone_requester.configuration()|Redstone requester: \"allow_partial\" or \"strict\"|Commandeur à redstone : \"allow_partial\" ou \"strict\"|print(req.configuration())|print(dem.configuration())\n"
            + "@redstone_requester.set_configuration(mode)|Redstone requester: \"allow_partial\" or \"strict\"|Commandeur à redstone : \"allow_partial\" ou \"strict\"|req.set_configuration(\"allow_partial\")|dem.set_configuration(\"allow_partial\")\n"
            + "@redstone_requester.address()|Redstone requester: where its packages go|Commandeur à redstone : où vont ses paquets|print(req.address())|print(dem.address())\n"
            + "@redstone_requester.set_address(address)|Redstone requester: new address|Commandeur à redstone : nouvelle adresse|req.set_address(\"Furnaces\")|dem.set_address(\"Fours\")\n"
            + "@stock_ticker.stock()|Stock ticker: every item of its network {name=, count=, display=}|Télescripteur de stock : chaque objet de son réseau {name=, count=, display=}|local t = peripheral.find(\"stock_ticker\")¶for _, s in ipairs(t.stock()) do¶  print(s.display, s.count)¶end\n"
            + "@stock_ticker.stock_item(n)|Stock ticker: entry n of the stock, or nil|Télescripteur de stock : l'entrée n du stock, ou nil|print(t.stock_item(1).name)\n"
            + "@stock_ticker.request(address, ...)|Stock ticker: sends items {name=, count=} (* in names) to an address; returns how many|Télescripteur de stock : envoie des objets {name=, count=} (* dans les noms) à une adresse ; renvoie combien|local n = t.request(\"Base\", {name = \"minecraft:iron_ingot\", count = 16})¶print(n, \"on the way\")|local n = t.request(\"Base\", {name = \"minecraft:iron_ingot\", count = 16})¶print(n, \"en route\")\n"
            + "@stock_ticker.list()|Stock ticker: payments it received, per slot|Télescripteur de stock : paiements reçus, par emplacement|for n, s in pairs(t.list()) do print(n, s.display) end\n"
            + "@stock_ticker.get(slot)|Stock ticker: a payment slot, or nil|Télescripteur de stock : un emplacement de paiement, ou nil|print(t.get(1))\n"
            + "@table_cloth.shop()|Table cloth: true when it is a shop (it has wares)|Nappe : vrai quand c'est une boutique (elle a des marchandises)|local shop = peripheral.find(\"table_cloth\")¶print(shop.shop())|local boutique = peripheral.find(\"table_cloth\")¶print(boutique.shop())\n"
            + "@table_cloth.wares()|Table cloth: what it sells {name=, count=, display=}|Nappe : ce qu'elle vend {name=, count=, display=}|for _, w in ipairs(shop.wares()) do print(w.display, w.count) end|for _, w in ipairs(boutique.wares()) do print(w.display, w.count) end\n"
            + "@table_cloth.set_wares(...)|Table cloth: up to 9 wares {name=, count=}; makes it a shop|Nappe : jusqu'à 9 marchandises {name=, count=} ; en fait une boutique|shop.set_wares({name = \"minecraft:bread\", count = 4})|boutique.set_wares({name = \"minecraft:bread\", count = 4})\n"
            + "@table_cloth.price_item()|Table cloth: the item it asks as a price, or nil|Nappe : l'objet demandé en paiement, ou nil|print(shop.price_item().name)|print(boutique.price_item().name)\n"
            + "@table_cloth.set_price_item(id)|Table cloth: the item asked as a price|Nappe : l'objet demandé en paiement|shop.set_price_item(\"minecraft:emerald\")|boutique.set_price_item(\"minecraft:emerald\")\n"
            + "@table_cloth.price_count()|Table cloth: how many of the price item|Nappe : combien de l'objet de paiement|print(shop.price_count())|print(boutique.price_count())\n"
            + "@table_cloth.set_price_count(n)|Table cloth: the price, 1 to 100|Nappe : le prix, de 1 à 100|shop.set_price_count(3)|boutique.set_price_count(3)\n"
            + "@table_cloth.address()|Table cloth: where the shop sends what it sells|Nappe : où la boutique envoie ce qu'elle vend|print(shop.address())|print(boutique.address())\n"
            + "@table_cloth.set_address(address)|Table cloth: new address of the shop|Nappe : nouvelle adresse de la boutique|shop.set_address(\"Market\")|boutique.set_address(\"Marché\")\n"
            + "@directional_link.angle()|Directional receiver: degrees off its axis of the last powered transmitter in front of it, 0 to 90|Récepteur directionnel : écart en degrés, de 0 à 90, du dernier émetteur alimenté devant lui|local r = peripheral.find(\"directional_link\")¶print(r.angle())\n"
            + "@modulating_link.distance()|Modulating receiver: distance to the nearest powered transmitter, 256 if none|Récepteur modulant : distance de l'émetteur alimenté le plus proche, 256 sans émetteur|local r = peripheral.find(\"modulating_link\")¶print(r.distance())\n"
            + "@docking_connector.connected_name()|Docking connector: name of the vehicle docked, \"\" if none|Connecteur d'amarrage : nom du véhicule amarré, \"\" si aucun|local dock = peripheral.find(\"docking_connector\")¶print(dock.connected_name())\n"
            + "@linked_typewriter.pressed_keys()|Linked typewriter: key codes held now|Machine à écrire liée : codes des touches enfoncées|local t = peripheral.find(\"linked_typewriter\")¶for _, key in ipairs(t.pressed_keys()) do print(key) end\n"
            + "@name_plate.name()|Nameplate: the name it shows|Plaque de nom : le nom qu'elle montre|local plate = peripheral.find(\"name_plate\")¶print(plate.name())|local plaque = peripheral.find(\"name_plate\")¶print(plaque.name())\n"
            + "@name_plate.set_name(name)|Nameplate: names the plate and its vehicle|Plaque de nom : nomme la plaque et son véhicule|plate.set_name(\"Albatross\")|plaque.set_name(\"Albatros\")\n"
            + "@steam_vent.output()|Steam vent: steam made now, m³|Évent à vapeur : vapeur produite en ce moment, en m³|local v = peripheral.find(\"steam_vent\")¶print(v.output(), \"m3\")\n"
            + "@steam_vent.signal()|Steam vent: redstone power opening it, 0..15|Évent à vapeur : puissance redstone qui l'ouvre, 0..15|print(v.signal())\n"
            + "@steam_vent.amount()|Steam vent: maximum output, m³|Évent à vapeur : débit maximum, en m³|print(v.amount(), \"m3 at most\")|print(v.amount(), \"m3 au plus\")\n"
            + "@steam_vent.set_amount(m3)|Steam vent: new maximum output, returns the one kept|Évent à vapeur : nouveau débit maximum, renvoie celui retenu|local kept = v.set_amount(500)|local garde = v.set_amount(500)\n"
            + "@steam_vent.filled()|Steam vent: steam in its balloon, m³, nil without balloon|Évent à vapeur : vapeur dans son ballon, en m³, nil sans ballon|print(v.filled(), \"/\", v.capacity())\n"
            + "@steam_vent.capacity()|Steam vent: volume of its balloon, m³|Évent à vapeur : volume de son ballon, en m³|print(v.filled(), \"/\", v.capacity())\n"
            + "@propeller_bearing.thrust()|Propeller bearing: thrust of its propeller now|Roulement d'hélice : poussée de son hélice en ce moment|local prop = peripheral.find(\"propeller_bearing\")¶print(prop.thrust())|local helice = peripheral.find(\"propeller_bearing\")¶print(helice.thrust())\n"
            + "@propeller_bearing.airflow()|Propeller bearing: air speed through its propeller|Roulement d'hélice : vitesse de l'air à travers son hélice|print(prop.airflow())|print(helice.airflow())\n"
            + "@propeller_bearing.active()|Propeller bearing: true while its propeller turns|Roulement d'hélice : vrai pendant que son hélice tourne|if not prop.active() then print(\"Stopped\") end|if not helice.active() then print(\"Arrêtée\") end\n"
            + "@cannon_mount.assembled()|Cannon mount: true while a cannon is assembled on it|Support de canon : vrai tant qu'un canon y est assemblé|local gun = peripheral.find(\"cannon_mount\")¶if not gun.assembled() then gun.assemble() end|local canon = peripheral.find(\"cannon_mount\")¶if not canon.assembled() then canon.assemble() end\n"
            + "@cannon_mount.cannon()|Cannon mount: its cannon, \"big_cannon\" or \"autocannon\", nil without one|Support de canon : son canon, \"big_cannon\" ou \"autocannon\", nil sans canon|print(gun.cannon())|print(canon.cannon())\n"
            + "@cannon_mount.assemble()|Cannon mount: assembles the cannon placed on it, like redstone on its assembly face|Support de canon : assemble le canon posé dessus, comme la redstone sur sa face d'assemblage|gun.assemble()|canon.assemble()\n"
            + "@cannon_mount.disassemble()|Cannon mount: turns the cannon back into blocks, to load it|Support de canon : remet le canon en blocs, pour le charger|gun.disassemble()|canon.disassemble()\n"
            + "@cannon_mount.yaw()|Cannon mount: where the cannon points, 0..360 degrees (180 north, 270 east); fixed mount: its yaw adjustment|Support de canon : où pointe le canon, 0..360 degrés (180 nord, 270 est) ; support fixe : son réglage de lacet|print(gun.yaw(), gun.pitch())|print(canon.yaw(), canon.pitch())\n"
            + "@cannon_mount.pitch()|Cannon mount: how far the barrel is raised, in degrees (lowered: negative); fixed mount: its pitch adjustment|Support de canon : de combien le fût est levé, en degrés (baissé : négatif) ; support fixe : son réglage de tangage|print(gun.pitch())|print(canon.pitch())\n"
            + "@cannon_mount.pitch_limits()|Cannon mount: lowest and highest pitch of its cannon, {min=, max=}|Support de canon : tangage le plus bas et le plus haut de son canon, {min=, max=}|local l = gun.pitch_limits()¶print(l.min, l.max)|local l = canon.pitch_limits()¶print(l.min, l.max)\n"
            + "@cannon_mount.shaft_speeds()|Cannon mount: speeds of its two shafts, {yaw=, pitch=} in RPM|Support de canon : vitesses de ses deux arbres, {yaw=, pitch=} en tr/min|print(gun.shaft_speeds().yaw)|print(canon.shaft_speeds().yaw)\n"
            + "@cannon_mount.aim(yaw, pitch)|Cannon mount: turns the cannon to these angles at the speed of its shafts; fixed mount: sets its adjustments, -45..45|Support de canon : tourne le canon vers ces angles à la vitesse de ses arbres ; support fixe : règle ses ajustements, -45..45|gun.aim(270, 15)¶while not gun.on_target() do sleep(0.1) end|canon.aim(270, 15)¶while not canon.on_target() do sleep(0.1) end\n"
            + "@cannon_mount.target()|Cannon mount: the angles it turns to, {yaw=, pitch=}, nil when its shafts drive it|Support de canon : les angles vers lesquels il tourne, {yaw=, pitch=}, nil quand ses arbres le pilotent|local t = gun.target()¶if t then print(t.yaw, t.pitch) end|local c = canon.target()¶if c then print(c.yaw, c.pitch) end\n"
            + "@cannon_mount.on_target()|Cannon mount: true once it points where aim asked|Support de canon : vrai une fois qu'il pointe là où aim l'a demandé|while not gun.on_target() do sleep(0.1) end¶gun.fire()|while not canon.on_target() do sleep(0.1) end¶canon.fire()\n"
            + "@cannon_mount.release()|Cannon mount: gives it back to its shafts|Support de canon : le rend à ses arbres|gun.release()|canon.release()\n"
            + "@cannon_mount.fire()|Cannon mount: fires the big cannon once, like a redstone pulse on its firing face|Support de canon : tire un coup de gros canon, comme une impulsion de redstone sur sa face de tir|gun.fire()|canon.fire()\n"
            + "@cannon_mount.fire_rate()|Cannon mount: rounds per minute of its autocannon now, nil for a big cannon|Support de canon : coups par minute de son autocanon en ce moment, nil pour un gros canon|print(gun.fire_rate(), \"RPM\")|print(canon.fire_rate(), \"coups/min\")\n"
            + "@cannon_mount.set_fire_rate(rate)|Cannon mount: the autocannon fires on at that rate, 0 (stop) to 15, like redstone power|Support de canon : l'autocanon tire sans arrêt à cette cadence, de 0 (arrêt) à 15, comme la puissance redstone|gun.set_fire_rate(15)¶sleep(2)¶gun.set_fire_rate(0)|canon.set_fire_rate(15)¶sleep(2)¶canon.set_fire_rate(0)\n"
            + "@cannon_mount.strength()|Cannon mount: propellant its big cannon takes without risk (Cannon Strength), nil for an autocannon|Support de canon : poudre que son gros canon supporte sans risque (Cannon Strength), nil pour un autocanon|print(gun.strength())|print(canon.strength())\n";

    /**
     * Signature et description de chaque API. Une API = une ligne commençant par {@code @} : le nom
     * complet, la description en anglais, la description en français, puis un ou deux exemples (en
     * anglais, puis en français s'il diffère), séparés par {@code |} :
     * {@code @nom|description anglaise|description fran&ccedil;aise|exemple anglais|exemple fran&ccedil;ais}.
     * Dans les exemples, {@code ¶} marque un retour à la ligne.
     */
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

    // Une entrée par méthode : signature, description anglaise, description française,
    // puis l'exemple (l'anglais puis le français quand ils diffèrent) ; ¶ sépare ses lignes.
    private static final String CONNECTED_TEXT =
            "@kinetic_battery.charge()|Kinetic battery: charge it holds, SU-hours"
            + "|Batterie cinétique : charge qu'elle contient, en SU-heures"
            + "|local bat = peripheral.find(\"kinetic_battery\")¶print(bat.charge(), \"/\", bat.max_charge())\n"
            + "@kinetic_battery.max_charge()|Kinetic battery: most charge it holds, SU-hours"
            + "|Batterie cinétique : charge qu'elle peut contenir, en SU-heures"
            + "|print(math.floor(bat.charge() / bat.max_charge() * 100), \"%\")\n"
            + "@kinetic_battery.discharging()|Kinetic battery: true while redstone makes it give rotation"
            + "|Batterie cinétique : vrai tant que la redstone lui fait rendre de la rotation"
            + "|if bat.discharging() then print(\"On battery\") end|if bat.discharging() then print(\"Sur batterie\") end\n"
            + "@kinetic_battery.status()|Kinetic battery: \"charging\", \"discharging\", \"full\" or \"empty\""
            + "|Batterie cinétique : \"charging\", \"discharging\", \"full\" ou \"empty\""
            + "|if bat.status() == \"empty\" then rs.set(\"top\", false) end\n"
            + "@kinetic_battery.consumption()|Kinetic battery: SU it spends from its charge per tick"
            + "|Batterie cinétique : SU qu'elle prend sur sa charge par tick"
            + "|print(bat.consumption(), \"SU\")\n"
            + "@kinetic_battery.direction()|Kinetic battery: way it turns while discharging,"
            + " \"clockwise\" or \"counter_clockwise\""
            + "|Batterie cinétique : sens où elle tourne en se déchargeant,"
            + " \"clockwise\" ou \"counter_clockwise\""
            + "|print(bat.direction())\n"
            + "@kinetic_battery.set_direction(way)|Kinetic battery: \"clockwise\" or \"counter_clockwise\""
            + "|Batterie cinétique : \"clockwise\" ou \"counter_clockwise\""
            + "|bat.set_direction(\"counter_clockwise\")\n"
            + "@overstress_clutch.state()|Overstress clutch: \"coupled\", \"uncoupling\" or \"uncoupled\""
            + "|Poignée de surcharge : \"coupled\", \"uncoupling\" ou \"uncoupled\""
            + "|local clutch = peripheral.find(\"overstress_clutch\")¶print(clutch.state())"
            + "|local embrayage = peripheral.find(\"overstress_clutch\")¶print(embrayage.state())\n"
            + "@overstress_clutch.delay()|Overstress clutch: ticks it waits before uncoupling"
            + "|Poignée de surcharge : ticks qu'il attend avant de se désaccoupler"
            + "|print(clutch.delay(), \"ticks\")|print(embrayage.delay(), \"ticks\")\n"
            + "@overstress_clutch.set_delay(ticks)|Overstress clutch: new delay, 1..72000 ticks"
            + "|Poignée de surcharge : nouveau délai, 1..72000 ticks"
            + "|clutch.set_delay(40) -- 2 seconds|embrayage.set_delay(40) -- 2 secondes\n"
            + "@overstress_clutch.countdown()|Overstress clutch: ticks left before it uncouples, 0 when not uncoupling"
            + "|Poignée de surcharge : ticks restants avant qu'il se désaccouple, 0 sinon"
            + "|print(clutch.countdown())|print(embrayage.countdown())\n"
            + "@overstress_clutch.reset()|Overstress clutch: couples it again like a wrench; false if it was not uncoupled"
            + "|Poignée de surcharge : le réaccouple comme une clé ; false s'il n'était pas désaccouplé"
            + "|if clutch.state() == \"uncoupled\" then clutch.reset() end"
            + "|if embrayage.state() == \"uncoupled\" then embrayage.reset() end\n"
            + "@centrifugal_clutch.coupled()|Centrifugal clutch: true while it lets rotation through"
            + "|Embrayage centrifuge : vrai tant qu'il laisse passer la rotation"
            + "|local cc = peripheral.find(\"centrifugal_clutch\")¶print(cc.coupled())\n"
            + "@centrifugal_clutch.threshold()|Centrifugal clutch: its speed threshold, 1..256 RPM"
            + "|Embrayage centrifuge : son seuil de vitesse, 1..256 tr/min"
            + "|print(cc.threshold(), cc.mode())\n"
            + "@centrifugal_clutch.mode()|Centrifugal clutch: \"min\" (couples at the threshold and above)"
            + " or \"max\" (up to it)"
            + "|Embrayage centrifuge : \"min\" (accouple au seuil et au-dessus) ou \"max\" (jusqu'au seuil)"
            + "|print(cc.mode())\n"
            + "@centrifugal_clutch.set_threshold(rpm)|Centrifugal clutch: new threshold, 1..256 RPM"
            + "|Embrayage centrifuge : nouveau seuil, 1..256 tr/min"
            + "|cc.set_threshold(128)\n"
            + "@centrifugal_clutch.set_mode(mode)|Centrifugal clutch: \"min\" or \"max\""
            + "|Embrayage centrifuge : \"min\" ou \"max\""
            + "|cc.set_mode(\"max\")\n"
            + "@freewheel_clutch.coupled()|Freewheel clutch: true while it lets rotation through"
            + "|Poignée à roue libre : vrai tant qu'elle laisse passer la rotation"
            + "|local fw = peripheral.find(\"freewheel_clutch\")¶print(fw.coupled())\n"
            + "@freewheel_clutch.direction()|Freewheel clutch: way it lets through, \"clockwise\" or \"counter_clockwise\""
            + "|Poignée à roue libre : sens qu'elle laisse passer, \"clockwise\" ou \"counter_clockwise\""
            + "|print(fw.direction())\n"
            + "@freewheel_clutch.set_direction(way)|Freewheel clutch: \"clockwise\" or \"counter_clockwise\""
            + "|Poignée à roue libre : \"clockwise\" ou \"counter_clockwise\""
            + "|fw.set_direction(\"clockwise\")\n"
            + "@sequenced_pulse_generator.running()|Sequenced pulse generator: true while its program runs"
            + "|Générateur d'impulsion séquencé : vrai pendant que son programme tourne"
            + "|local gen = peripheral.find(\"sequenced_pulse_generator\")¶print(gen.running(), gen.step())\n"
            + "@sequenced_pulse_generator.output()|Sequenced pulse generator: signal it gives now, 0..15"
            + "|Générateur d'impulsion séquencé : signal qu'il donne en ce moment, 0..15"
            + "|print(gen.output())\n"
            + "@sequenced_pulse_generator.input()|Sequenced pulse generator: signal at its back, 0..15"
            + "|Générateur d'impulsion séquencé : signal à son arrière, 0..15"
            + "|print(gen.input())\n"
            + "@sequenced_pulse_generator.step()|Sequenced pulse generator: instruction it runs, from 1,"
            + " nil when idle"
            + "|Générateur d'impulsion séquencé : instruction en cours, à partir de 1, nil à l'arrêt"
            + "|print(gen.step())\n"
            + "@sequenced_pulse_generator.instructions()|Sequenced pulse generator: its program,"
            + " {type=, value=, signal=} per instruction"
            + "|Générateur d'impulsion séquencé : son programme, {type=, value=, signal=} par instruction"
            + "|for i, ins in ipairs(gen.instructions()) do¶  print(i, ins.type, ins.value, ins.signal)"
            + "¶end\n"
            + "@sequenced_pulse_generator.set_instructions(list)|Sequenced pulse generator: replaces its"
            + " program (1 to 7 instructions) and stops it"
            + "|Générateur d'impulsion séquencé : remplace son programme (1 à 7 instructions) et l'arrête"
            + "|gen.set_instructions({¶  {type = \"output\", value = 20, signal = 15},"
            + "¶  {type = \"output\", value = 10, signal = 0},¶  {type = \"loop\"}¶})\n"
            + "@sequenced_pulse_generator.stop()|Sequenced pulse generator: stops its program,"
            + " output 0"
            + "|Générateur d'impulsion séquencé : arrête son programme, sortie à 0"
            + "|gen.stop()\n"
            + "@dashboard.lines()|Dashboard: its 4 lines of text"
            + "|Tableau de bord : ses 4 lignes de texte"
            + "|local dash = peripheral.find(\"dashboard\")¶for i, line in ipairs(dash.lines()) do print(i, line) end\n"
            + "@dashboard.set_line(n, text)|Dashboard: writes line n, 1..4"
            + "|Tableau de bord : écrit la ligne n, 1..4"
            + "|dash.set_line(1, \"Speed: 64 RPM\")|dash.set_line(1, \"Vitesse : 64 tr/min\")\n"
            + "@dashboard.clear()|Dashboard: empties its 4 lines"
            + "|Tableau de bord : vide ses 4 lignes"
            + "|dash.clear()\n"
            + "@dashboard.color()|Dashboard: colour of its text, a dye name"
            + "|Tableau de bord : couleur de son texte, un nom de teinture"
            + "|print(dash.color())\n"
            + "@dashboard.set_color(color)|Dashboard: new text colour, a dye name"
            + "|Tableau de bord : nouvelle couleur du texte, un nom de teinture"
            + "|dash.set_color(\"lime\")\n"
            + "@dashboard.open()|Dashboard: true while it sends its lines to the seated player"
            + " (the wrench turns that off)"
            + "|Tableau de bord : vrai tant qu'il envoie ses lignes au joueur assis"
            + " (la clé coupe cet envoi)"
            + "|print(dash.open())\n"
            + "@linked_transmitter.frequency()|Linked lever or button: the two items of its frequency {a=, b=}"
            + "|Levier ou bouton lié : les deux objets de sa fréquence {a=, b=}"
            + "|local lever = peripheral.find(\"linked_lever\")¶local f = lever.frequency()¶print(f.a, f.b)"
            + "|local levier = peripheral.find(\"linked_lever\")¶local f = levier.frequency()¶print(f.a, f.b)\n"
            + "@linked_transmitter.powered()|Linked lever: true while it is on"
            + "|Levier lié : vrai tant qu'il est activé"
            + "|print(lever.powered())|print(levier.powered())\n"
            + "@linked_transmitter.set_powered(on)|Linked lever: pulls it on (true) or off (false)"
            + "|Levier lié : l'active (true) ou le désactive (false)"
            + "|lever.set_powered(true)|levier.set_powered(true)\n"
            + "@linked_transmitter.pressed()|Linked button: true while it is pressed"
            + "|Bouton lié : vrai tant qu'il est enfoncé"
            + "|local button = peripheral.find(\"linked_button\")¶print(button.pressed())"
            + "|local bouton = peripheral.find(\"linked_button\")¶print(bouton.pressed())\n"
            + "@linked_transmitter.press()|Linked button: presses it; false if it already was"
            + "|Bouton lié : l'enfonce ; false s'il l'était déjà"
            + "|button.press()|bouton.press()\n"
            + "@linked_transmitter.signal()|Linked analog or throttle lever: its signal, 0..15"
            + "|Levier analogique ou d'accélération lié : son signal, 0..15"
            + "|local lever = peripheral.find(\"linked_analog_lever\")¶print(lever.signal())"
            + "|local levier = peripheral.find(\"linked_analog_lever\")¶print(levier.signal())\n"
            + "@linked_transmitter.set_signal(power)|Linked analog or throttle lever: turns it to that signal,"
            + " 0..15"
            + "|Levier analogique ou d'accélération lié : le règle sur ce signal, 0..15"
            + "|lever.set_signal(8)|levier.set_signal(8)\n"
            + "@kinetic_bridge.stress_impact()|Kinetic bridge: SU per RPM it takes, and gives at its other end"
            + "|Pont cinétique : SU par tr/min qu'il prend, et rend à l'autre bout"
            + "|local bridge = peripheral.find(\"kinetic_bridge\")¶print(bridge.stress_impact())"
            + "|local pont = peripheral.find(\"kinetic_bridge\")¶print(pont.stress_impact())\n"
            + "@kinetic_bridge.set_stress_impact(su)|Kinetic bridge: new impact, nearest step from 1 to 65536;"
            + " returns the one kept"
            + "|Pont cinétique : nouvel impact, au cran le plus proche de 1 à 65536 ; renvoie celui retenu"
            + "|print(bridge.set_stress_impact(16))|print(pont.set_stress_impact(16))\n";

    /**
     * La référence de l'API Lua des périphériques, en anglais puis en français
     * (séparés par un pipe).
     */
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

    /**
     * Descriptions des methodes des peripheriques.
     *
     * <p>Chaque entree tient sur une ligne : "@peripherique.methode(arguments)", la description en
     * anglais, la description en francais, puis un exemple Lua commun ou un exemple anglais et un
     * exemple francais, le tout separe par '|'. Un pied de mouche coupe les lignes d'un exemple.
     */
    private static final String AERONAUTICS_TEXT =
        "@throttle_lever.signal()|Throttle lever: its signal, 0..15|Levier d'acc\u00e9l\u00e9ration : son signal, 0..15|"
            + "local throttle = peripheral.find(\"throttle_lever\")\u00b6print(throttle.signal())|"
            + "local levier = peripheral.find(\"throttle_lever\")\u00b6print(levier.signal())\n"
            + "@throttle_lever.set_signal(power)|Throttle lever: moves it to that signal, 0..15|"
            + "Levier d'acc\u00e9l\u00e9ration : le place sur ce signal, 0..15|throttle.set_signal(10)|levier.set_signal(10)\n"
            + "@throttle_lever.inverted()|Throttle lever: true when wrenched to count the other way|"
            + "Levier d'acc\u00e9l\u00e9ration : vrai s'il est invers\u00e9 \u00e0 la cl\u00e9|"
            + "print(throttle.inverted())|print(levier.inverted())\n"
            + "@laser_pointer.power()|Laser pointer: redstone power lighting it, 0..15|"
            + "Pointeur laser : puissance redstone qui l'allume, 0..15|"
            + "local laser = peripheral.find(\"laser_pointer\")\u00b6print(laser.power())\n"
            + "@laser_pointer.on()|Laser pointer: true while its beam shines|"
            + "Pointeur laser : vrai tant que son faisceau brille|print(laser.on())\n"
            + "@laser_pointer.range()|Laser pointer: length of its beam, blocks|"
            + "Pointeur laser : longueur de son faisceau, en blocs|print(laser.range())\n"
            + "@laser_pointer.set_range(blocks)|Laser pointer: new length, 1 to the server maximum; "
            + "returns the one kept|Pointeur laser : nouvelle longueur, de 1 au maximum du serveur ; "
            + "renvoie celle retenue|laser.set_range(20)\n"
            + "@laser_pointer.color()|Laser pointer: colour of its beam, a dye name, \"amethyst\" or \"rainbow\"|"
            + "Pointeur laser : couleur de son faisceau, un nom de teinture, \"amethyst\" ou \"rainbow\"|"
            + "print(laser.color())\n"
            + "@laser_pointer.set_color(color)|Laser pointer: a dye name, \"amethyst\" or \"rainbow\"|"
            + "Pointeur laser : un nom de teinture, \"amethyst\" ou \"rainbow\"|laser.set_color(\"red\")\n"
            + "@laser_pointer.distance()|Laser pointer: distance to the block its beam hits, nil if none|"
            + "Pointeur laser : distance du bloc que touche son faisceau, nil sinon|"
            + "local d = laser.distance()\u00b6if d then print(d, \"blocks\") end|"
            + "local d = laser.distance()\u00b6if d then print(d, \"blocs\") end\n"
            + "@laser_sensor.power()|Laser sensor: power of the strongest beam it receives, 0..15|"
            + "Capteur laser : puissance du faisceau le plus fort qu'il re\u00e7oit, 0..15|"
            + "local sensor = peripheral.find(\"laser_sensor\")\u00b6print(sensor.power())|"
            + "local capteur = peripheral.find(\"laser_sensor\")\u00b6print(capteur.power())\n"
            + "@laser_sensor.distance()|Laser sensor: distance to the nearest pointer whose beam reaches it, nil without beam|"
            + "Capteur laser : distance du pointeur le plus proche dont le faisceau l'atteint, nil sans faisceau|"
            + "print(sensor.distance())|print(capteur.distance())\n"
            + "@laser_sensor.filter()|Laser sensor: id of the item in its filter, nil when empty|"
            + "Capteur laser : id de l'objet dans son filtre, nil s'il est vide|"
            + "print(sensor.filter())|print(capteur.filter())\n"
            + "@redstone_accumulator.count()|Redstone accumulator: its count, 0..15|"
            + "Accumulateur de redstone : son compte, 0..15|"
            + "local acc = peripheral.find(\"redstone_accumulator\")\u00b6print(acc.count(), acc.output())\n"
            + "@redstone_accumulator.output()|Redstone accumulator: signal it gives, its count "
            + "(inverted: 15 minus it)|Accumulateur de redstone : signal qu'il donne, son compte "
            + "(invers\u00e9 : 15 moins le compte)|print(acc.output())\n"
            + "@redstone_accumulator.set_count(n)|Redstone accumulator: sets its count, 0..15|"
            + "Accumulateur de redstone : r\u00e8gle son compte, 0..15|"
            + "acc.set_count(0) -- back to zero|acc.set_count(0) -- remise \u00e0 z\u00e9ro\n"
            + "@redstone_accumulator.delay()|Redstone accumulator: ticks per step|"
            + "Accumulateur de redstone : ticks par pas|print(acc.delay())\n"
            + "@redstone_accumulator.set_delay(ticks)|Redstone accumulator: new delay, 2..72000 ticks; "
            + "returns it|Accumulateur de redstone : nouveau d\u00e9lai, 2..72000 ticks ; le renvoie|"
            + "acc.set_delay(20)\n"
            + "@redstone_accumulator.inverted()|Redstone accumulator: true when it gives 15 minus its count|"
            + "Accumulateur de redstone : vrai s'il donne 15 moins son compte|print(acc.inverted())\n"
            + "@redstone_inductor.output()|Redstone inductor: signal it gives, 0..15|"
            + "Inducteur de redstone : signal qu'il donne, 0..15|"
            + "local ind = peripheral.find(\"redstone_inductor\")\u00b6print(ind.output())\n"
            + "@redstone_inductor.delay()|Redstone inductor: ticks per step|"
            + "Inducteur de redstone : ticks par pas|print(ind.delay())\n"
            + "@redstone_inductor.set_delay(ticks)|Redstone inductor: new delay, 0..72000 ticks; "
            + "returns it|Inducteur de redstone : nouveau d\u00e9lai, 0..72000 ticks ; le renvoie|"
            + "ind.set_delay(5)\n"
            + "@redstone_inductor.inverted()|Redstone inductor: true when its output is inverted|"
            + "Inducteur de redstone : vrai si sa sortie est invers\u00e9e|print(ind.inverted())\n"
            + "@physics_assembler.assembled()|Physics assembler: true while on a vehicle|"
            + "Assembleur physique : vrai tant qu'il est sur un v\u00e9hicule|"
            + "local pa = peripheral.find(\"physics_assembler\")\u00b6if not pa.assembled() then "
            + "pa.assemble() end\n"
            + "@physics_assembler.disassembling()|Physics assembler: true while its vehicle lines "
            + "up to land|Assembleur physique : vrai pendant que son v\u00e9hicule s'aligne pour se "
            + "poser|print(pa.disassembling())\n"
            + "@physics_assembler.error()|Physics assembler: why it could not assemble, nil when fine|"
            + "Assembleur physique : pourquoi il n'a pas pu assembler, nil sinon|print(pa.error())\n"
            + "@physics_assembler.assemble()|Physics assembler: turns its blocks into a vehicle; "
            + "false if it already is one|Assembleur physique : fait de ses blocs un v\u00e9hicule ; "
            + "false s'il en est d\u00e9j\u00e0 un|pa.assemble()\n"
            + "@physics_assembler.disassemble()|Physics assembler: puts the vehicle back as blocks; "
            + "false if it is not one|Assembleur physique : remet le v\u00e9hicule en blocs ; false "
            + "si ce n'en est pas un|pa.disassemble()\n"
            + "@rope_winch.attached()|Rope winch: true while a rope is attached|"
            + "Treuil : vrai tant qu'une corde y est attach\u00e9e|"
            + "local winch = peripheral.find(\"rope_winch\")\u00b6print(winch.attached(), "
            + "winch.length())|"
            + "local treuil = peripheral.find(\"rope_winch\")\u00b6print(treuil.attached(), "
            + "treuil.length())\n"
            + "@rope_winch.length()|Rope winch: length of its rope, blocks, nil without rope|"
            + "Treuil : longueur de sa corde, en blocs, nil sans corde|"
            + "print(winch.length(), \"/\", winch.max_length())|"
            + "print(treuil.length(), \"/\", treuil.max_length())\n"
            + "@rope_winch.max_length()|Rope winch: longest rope, blocks|"
            + "Treuil : corde la plus longue, en blocs|print(winch.max_length())|"
            + "print(treuil.max_length())\n"
            + "@rope_winch.reel_speed()|Rope winch: blocks per second it pays out (negative: reels in)|"
            + "Treuil : blocs par seconde qu'il d\u00e9roule (n\u00e9gatif : enroule)|"
            + "print(winch.reel_speed())|print(treuil.reel_speed())\n"
            + "@rope_winch.stretched()|Rope winch: true while its rope is taut|"
            + "Treuil : vrai tant que sa corde est tendue|print(winch.stretched())|"
            + "print(treuil.stretched())\n"
            + "@spring.length()|Spring: length it pulls or pushes towards, 1..9 blocks|"
            + "Ressort : longueur vers laquelle il tire ou pousse, 1..9 blocs|"
            + "local spring = peripheral.find(\"spring\")\u00b6"
            + "print(spring.length(), spring.distance())|"
            + "local ressort = peripheral.find(\"spring\")\u00b6"
            + "print(ressort.length(), ressort.distance())\n"
            + "@spring.distance()|Spring: distance to its partner, blocks|"
            + "Ressort : distance de son partenaire, en blocs|"
            + "print(spring.distance())|print(ressort.distance())\n"
            + "@spring.size()|Spring: \"small\", \"medium\" or \"large\"|"
            + "Ressort : \"small\", \"medium\" ou \"large\"|print(spring.size())|"
            + "print(ressort.size())\n"
            + "@spring.paired()|Spring: true when it has a partner|"
            + "Ressort : vrai s'il a un partenaire|print(spring.paired())|"
            + "print(ressort.paired())\n"
            + "@spring.set_length(blocks)|Spring: new length, 1..9 by quarters; returns it, or why "
            + "not (\"too_stretched\"...)|Ressort : nouvelle longueur, 1..9 par quarts ; la renvoie, "
            + "ou pourquoi non (\"too_stretched\"...)|"
            + "print(spring.set_length(4.5))|print(ressort.set_length(4.5))\n"
            + "@steering_wheel.angle()|Steering wheel: angle it is turned to, degrees|"
            + "Volant : angle o\u00f9 il est tourn\u00e9, en degr\u00e9s|"
            + "local wheel = peripheral.find(\"steering_wheel\")\u00b6print(wheel.angle())|"
            + "local volant = peripheral.find(\"steering_wheel\")\u00b6print(volant.angle())\n"
            + "@steering_wheel.target_angle()|Steering wheel: angle it turns to, degrees|"
            + "Volant : angle vers lequel il tourne, en degr\u00e9s|print(wheel.target_angle())|"
            + "print(volant.target_angle())\n"
            + "@steering_wheel.limit()|Steering wheel: farthest it turns either way, 1..360 degrees|"
            + "Volant : jusqu'o\u00f9 il tourne de chaque c\u00f4t\u00e9, 1..360 degr\u00e9s|"
            + "print(wheel.limit())|print(volant.limit())\n"
            + "@steering_wheel.held()|Steering wheel: true while a player holds it|"
            + "Volant : vrai tant qu'un joueur le tient|print(wheel.held())|"
            + "print(volant.held())\n"
            + "@steering_wheel.set_target_angle(degrees)|Steering wheel: turns it to that angle, "
            + "within its limit; returns it|Volant : le tourne vers cet angle, dans sa limite ; le renvoie|"
            + "wheel.set_target_angle(-45)|volant.set_target_angle(-45)\n"
            + "@steering_wheel.set_limit(degrees)|Steering wheel: new limit, 1..360 degrees|"
            + "Volant : nouvelle limite, 1..360 degr\u00e9s|wheel.set_limit(90)|volant.set_limit(90)\n"
            + "@analog_transmission.cog_speed()|Analog transmission: speed of its cogwheel side, RPM|"
            + "Transmission analogique : vitesse de son c\u00f4t\u00e9 roue dent\u00e9e, en tr/min|"
            + "local t = peripheral.find(\"analog_transmission\")\u00b6print(t.cog_speed())\n"
            + "@analog_transmission.too_fast()|Analog transmission: true when its cogwheel would "
            + "turn too fast|Transmission analogique : vrai si sa roue dent\u00e9e tournerait trop vite|"
            + "print(t.too_fast())\n"
            + "@portable_engine.burn_time()|Portable engine: seconds left on the fuel burning now|"
            + "Moteur portable : secondes restantes du combustible en cours|"
            + "local engine = peripheral.find(\"portable_engine\")\u00b6print(engine.burn_time(), "
            + "engine.total_burn_time())|"
            + "local moteur = peripheral.find(\"portable_engine\")\u00b6print(moteur.burn_time(), "
            + "moteur.total_burn_time())\n"
            + "@portable_engine.total_burn_time()|Portable engine: seconds of fuel, its slot "
            + "included|Moteur portable : secondes de combustible, son emplacement compris|"
            + "print(engine.total_burn_time())|print(moteur.total_burn_time())\n"
            + "@portable_engine.burning()|Portable engine: true while it burns|"
            + "Moteur portable : vrai pendant qu'il br\u00fble|print(engine.burning())|"
            + "print(moteur.burning())\n"
            + "@portable_engine.superheated()|Portable engine: true when superheated (twice as fast)|"
            + "Moteur portable : vrai en surchauffe (deux fois plus vite)|print(engine.superheated())|"
            + "print(moteur.superheated())\n"
            + "@portable_engine.infinite()|Portable engine: true when its fuel never runs out|"
            + "Moteur portable : vrai si son combustible ne s'\u00e9puise jamais|"
            + "print(engine.infinite())|print(moteur.infinite())\n"
            + "@portable_engine.direction()|Portable engine: way it turns, \"clockwise\" or "
            + "\"counter_clockwise\"|Moteur portable : sens o\u00f9 il tourne, \"clockwise\" ou "
            + "\"counter_clockwise\"|print(engine.direction())|print(moteur.direction())\n"
            + "@portable_engine.set_direction(way)|Portable engine: \"clockwise\" or "
            + "\"counter_clockwise\"|Moteur portable : \"clockwise\" ou "
            + "\"counter_clockwise\"|engine.set_direction(\"clockwise\")|"
            + "moteur.set_direction(\"clockwise\")\n"
            + "@small_propeller.thrust()|Small propeller: thrust now|"
            + "Petite h\u00e9lice : pouss\u00e9e en ce moment|"
            + "local prop = peripheral.find(\"andesite_propeller\")\u00b6print(prop.thrust())|"
            + "local helice = peripheral.find(\"andesite_propeller\")\u00b6print(helice.thrust())\n"
            + "@small_propeller.airflow()|Small propeller: air speed through it|"
            + "Petite h\u00e9lice : vitesse de l'air qui la traverse|print(prop.airflow())|"
            + "print(helice.airflow())\n"
            + "@small_propeller.active()|Small propeller: true while it turns|"
            + "Petite h\u00e9lice : vrai pendant qu'elle tourne|print(prop.active())|"
            + "print(helice.active())\n"
            + "@small_propeller.reversed()|Small propeller: true when its blades are reversed|"
            + "Petite h\u00e9lice : vrai si ses pales sont invers\u00e9es|print(prop.reversed())|"
            + "print(helice.reversed())\n"
            + "@small_propeller.set_reversed(reversed)|Small propeller: reverses its blades (true) "
            + "or not, like a wrench|Petite h\u00e9lice : inverse ses pales (true) ou non, comme la cl\u00e9|"
            + "prop.set_reversed(true)|helice.set_reversed(true)\n"
            + "@small_propeller.tilt()|Smart propeller: how far it tilts with its vehicle, -45..45 degrees|"
            + "H\u00e9lice intelligente : de combien elle s'incline avec son v\u00e9hicule, -45..45 degr\u00e9s|"
            + "local smart = peripheral.find(\"smart_propeller\")\u00b6print(smart.tilt())\n"
            + "@mounted_potato_cannon.state()|Mounted potato cannon: \"charging\", \"charged\" or "
            + "\"firing\"|Canon \u00e0 pomme de terre mont\u00e9 : \"charging\", \"charged\" ou "
            + "\"firing\"|local pc = peripheral.find(\"mounted_potato_cannon\")\u00b6if pc.state() == "
            + "\"charged\" then rs.set(\"top\", true) end\n"
            + "@mounted_potato_cannon.charge()|Mounted potato cannon: how charged, 0 to 1|"
            + "Canon \u00e0 pomme de terre mont\u00e9 : charge, de 0 \u00e0 1|print(pc.charge())\n"
            + "@mounted_potato_cannon.loaded()|Mounted potato cannon: true when it has ammo|"
            + "Canon \u00e0 pomme de terre mont\u00e9 : vrai s'il a des munitions|print(pc.loaded())\n"
            + "@mounted_potato_cannon.blocked()|Mounted potato cannon: true when a block is in front "
            + "of its barrel|Canon \u00e0 pomme de terre mont\u00e9 : vrai si un bloc est devant "
            + "son canon|print(pc.blocked())\n"
            + "@wheel_mount.strength()|Wheel mount: suspension strength, 5..180|"
            + "Support de roue : force de la suspension, 5..180|"
            + "local wheel = peripheral.find(\"wheel_mount\")\u00b6print(wheel.strength())|"
            + "local roue = peripheral.find(\"wheel_mount\")\u00b6print(roue.strength())\n"
            + "@wheel_mount.set_strength(n)|Wheel mount: new suspension strength, 5..180; returns it|"
            + "Support de roue : nouvelle force de suspension, 5..180 ; la renvoie|"
            + "wheel.set_strength(40)|roue.set_strength(40)\n"
            + "@wheel_mount.steering()|Wheel mount: angle it steers to, degrees|"
            + "Support de roue : angle de braquage, en degr\u00e9s|print(wheel.steering())|"
            + "print(roue.steering())\n"
            + "@wheel_mount.tire()|Wheel mount: id of its tire, nil without one|"
            + "Support de roue : id de son pneu, nil sans pneu|print(wheel.tire())|"
            + "print(roue.tire())\n"
            + "@borehead_bearing.running()|Borehead bearing: true while assembled|"
            + "Roulement de t\u00eate de forage : vrai tant qu'il est assembl\u00e9|"
            + "local bore = peripheral.find(\"borehead_bearing\")\u00b6print(bore.running(), "
            + "bore.active())|"
            + "local forage = peripheral.find(\"borehead_bearing\")\u00b6print(forage.running(), "
            + "forage.active())\n"
            + "@borehead_bearing.active()|Borehead bearing: true while it digs|"
            + "Roulement de t\u00eate de forage : vrai pendant qu'il creuse|print(bore.active())|"
            + "print(forage.active())\n"
            + "@borehead_bearing.stalled()|Borehead bearing: true when its storage is full|"
            + "Roulement de t\u00eate de forage : vrai si son stockage est plein|print(bore.stalled())|"
            + "print(forage.stalled())\n"
            + "@borehead_bearing.stopping()|Borehead bearing: true while it spins down to "
            + "disassemble|Roulement de t\u00eate de forage : vrai pendant qu'il ralentit "
            + "avant de se d\u00e9sassembler|print(bore.stopping())|print(forage.stopping())\n"
            + "@borehead_bearing.error()|Borehead bearing: why it could not assemble, nil when fine|"
            + "Roulement de t\u00eate de forage : pourquoi il n'a pas pu s'assembler, nil sinon|"
            + "print(bore.error())|print(forage.error())\n"
            + "@borehead_bearing.assemble()|Borehead bearing: assembles at its next tick; false when "
            + "already assembled or not turning|Roulement de t\u00eate de forage : s'assemble au "
            + "tick suivant ; false s'il l'est d\u00e9j\u00e0 ou ne tourne pas|bore.assemble()|"
            + "forage.assemble()\n"
            + "@borehead_bearing.disassemble()|Borehead bearing: spins down, then disassembles; "
            + "false when not assembled|Roulement de t\u00eate de forage : ralentit, puis se "
            + "d\u00e9sassemble ; false s'il ne l'est pas|bore.disassemble()|forage.disassemble()\n";

    // Entries for the diesel engine, burner, basin lid, bulk fermenter,
    // distillation tower, pumpjack hole and chemical turret peripherals.
    private static final String DIESEL_GENERATORS_TEXT = """
            @diesel_engine.active()|Diesel engine: true while it burns fuel and drives its network|Moteur diesel : vrai pendant qu'il br\u00fble du carburant et entra\u00eene son r\u00e9seau|local engine = peripheral.find("diesel_engine")\u00b6print(engine.active())|local moteur = peripheral.find("diesel_engine")\u00b6print(moteur.active())
            @diesel_engine.fuel()|Diesel engine: its fuel {fluid=, amount=, capacity=}|Moteur diesel : son carburant {fluid=, amount=, capacity=}|local f = engine.fuel()\u00b6print(f.fluid, f.amount, "/", f.capacity)|local f = moteur.fuel()\u00b6print(f.fluid, f.amount, "/", f.capacity)
            @diesel_engine.throttle()|Diesel engine: throttle, 0 to 1 (by default redstone 15 stops it)|Moteur diesel : acc\u00e9l\u00e9rateur, de 0 \u00e0 1 (par d\u00e9faut la redstone 15 l'arr\u00eate)|print(engine.throttle())|print(moteur.throttle())
            @diesel_engine.fuel_consumption()|Diesel engine: fuel it burns now, mB per second|Moteur diesel : carburant qu'il br\u00fble en ce moment, en mB par seconde|print(engine.fuel_consumption(), "mB/s")|print(moteur.fuel_consumption(), "mB/s")
            @diesel_engine.generated_speed()|Diesel engine: speed it gives, RPM|Moteur diesel : vitesse qu'il donne, en tr/min|print(engine.generated_speed(), "RPM")|print(moteur.generated_speed(), "tr/min")
            @diesel_engine.stress_capacity()|Diesel engine: stress it gives now, SU|Moteur diesel : contrainte qu'il fournit en ce moment, en SU|print(engine.stress_capacity(), "SU")|print(moteur.stress_capacity(), "SU")
            @diesel_engine.direction()|Diesel engine: way it turns, "clockwise" or "counter_clockwise"|Moteur diesel : sens o\u00f9 il tourne, "clockwise" ou "counter_clockwise"|print(engine.direction())|print(moteur.direction())
            @diesel_engine.set_direction(way)|Diesel engine: "clockwise" or "counter_clockwise"|Moteur diesel : "clockwise" ou "counter_clockwise"|engine.set_direction("counter_clockwise")|moteur.set_direction("counter_clockwise")
            @diesel_engine.upgrade()|Diesel engine: "silencer", "turbocharger" or nil|Moteur diesel : "silencer", "turbocharger" ou nil|print(engine.upgrade())|print(moteur.upgrade())
            @burner.heat()|Burner: "none", "smouldering", "fading", "kindled" or "seething"|Br\u00fbleur : "none", "smouldering", "fading", "kindled" ou "seething"|local burner = peripheral.find("burner")\u00b6print(burner.heat(), burner.lit())|local bruleur = peripheral.find("burner")\u00b6print(bruleur.heat(), bruleur.lit())
            @burner.lit()|Burner: true while it burns|Br\u00fbleur : vrai pendant qu'il br\u00fble|print(burner.lit())|print(bruleur.lit())
            @burner.valve()|Burner: how open its valve is, 0 to 1 (a shaft turns it)|Br\u00fbleur : ouverture de sa vanne, de 0 \u00e0 1 (un arbre la tourne)|print(burner.valve())|print(bruleur.valve())
            @burner.signal()|Burner: redstone power, 0..15 (it counts as an opening of 4 times the signal)|Br\u00fbleur : puissance redstone, 0..15 (elle compte comme une ouverture de 4 fois le signal)|print(burner.signal())|print(bruleur.signal())
            @basin_lid.running()|Basin lid: true while it ferments|Couvercle de bassin : vrai pendant qu'il fait fermenter|local lid = peripheral.find("basin_lid")\u00b6print(lid.running(), lid.progress())|local couvercle = peripheral.find("basin_lid")\u00b6print(couvercle.running(), couvercle.progress())
            @basin_lid.progress()|Basin lid: how far the fermenting is, 0 to 1|Couvercle de bassin : avancement de la fermentation, de 0 \u00e0 1|print(lid.progress())|print(couvercle.progress())
            @basin_lid.open()|Basin lid: true while open|Couvercle de bassin : vrai tant qu'il est ouvert|print(lid.open())|print(couvercle.open())
            @basin_lid.set_open(open)|Basin lid: opens (true) or closes it; opening stops the fermenting|Couvercle de bassin : l'ouvre (true) ou le ferme ; l'ouvrir arr\u00eate la fermentation|lid.set_open(false)|couvercle.set_open(false)
            @bulk_fermenter.running()|Bulk fermenter: true while it ferments|Fermenteur de masse : vrai pendant qu'il fait fermenter|local f = peripheral.find("bulk_fermenter")\u00b6print(f.running(), f.progress(), f.heat())
            @bulk_fermenter.progress()|Bulk fermenter: how far the fermenting is, 0 to 1|Fermenteur de masse : avancement de la fermentation, de 0 \u00e0 1|print(f.progress())
            @bulk_fermenter.heat()|Bulk fermenter: heat under it, "none" to "seething"|Fermenteur de masse : chaleur sous lui, de "none" \u00e0 "seething"|print(f.heat())
            @distillation_tank.running()|Distillation tower: true while it distills|Tour de distillation : vrai pendant qu'elle distille|local tower = peripheral.find("distillation_tank")\u00b6print(tower.running(), tower.progress())|local tour = peripheral.find("distillation_tank")\u00b6print(tour.running(), tour.progress())
            @distillation_tank.progress()|Distillation tower: how far the batch is, 0 to 1|Tour de distillation : avancement de la fourn\u00e9e, de 0 \u00e0 1|print(tower.progress())|print(tour.progress())
            @distillation_tank.heat()|Distillation tower: heat under it, "none" to "seething"|Tour de distillation : chaleur sous elle, de "none" \u00e0 "seething"|print(tower.heat())|print(tour.heat())
            @distillation_tank.full()|Distillation tower: true when an output layer cannot take the next batch|Tour de distillation : vrai si une couche de sortie ne peut prendre la prochaine fourn\u00e9e|if tower.full() then print("Empty the outputs") end|if tour.full() then print("Videz les sorties") end
            @pumpjack_hole.oil()|Pumpjack hole: oil left in the chunk, mB (math.huge: endless), nil before it pumps|Trou de pompe : p\u00e9trole restant dans le tron\u00e7on, en mB (math.huge : sans fin), nil avant de pomper|local hole = peripheral.find("pumpjack_hole")\u00b6print(hole.oil())|local trou = peripheral.find("pumpjack_hole")\u00b6print(trou.oil())
            @pumpjack_hole.connected()|Pumpjack hole: true when its pipe reaches oil|Trou de pompe : vrai si son tuyau atteint le p\u00e9trole|print(hole.connected())|print(trou.connected())
            @pumpjack_hole.pipe_length()|Pumpjack hole: length of its pipe, blocks|Trou de pompe : longueur de son tuyau, en blocs|print(hole.pipe_length())|print(trou.pipe_length())
            @pumpjack_hole.stored()|Pumpjack hole: oil it holds {fluid=, amount=, capacity=}|Trou de pompe : p\u00e9trole qu'il contient {fluid=, amount=, capacity=}|print(hole.stored().amount, "mB")|print(trou.stored().amount, "mB")
            @chemical_turret.horizontal_rotation()|Chemical turret: angle it turns to, 0..360 (0 north, 90 west)|Tourelle chimique : angle vers lequel elle tourne, 0..360 (0 nord, 90 ouest)|local turret = peripheral.find("chemical_turret")\u00b6print(turret.horizontal_rotation(), turret.vertical_rotation())|local tourelle = peripheral.find("chemical_turret")\u00b6print(tourelle.horizontal_rotation(), tourelle.vertical_rotation())
            @chemical_turret.vertical_rotation()|Chemical turret: barrel angle, -50 (raised) to 11|Tourelle chimique : angle du canon, -50 (lev\u00e9) \u00e0 11|print(turret.vertical_rotation())|print(tourelle.vertical_rotation())
            @chemical_turret.set_horizontal_rotation(degrees)|Chemical turret: turns it to that angle|Tourelle chimique : la tourne vers cet angle|turret.set_horizontal_rotation(270)|tourelle.set_horizontal_rotation(270)
            @chemical_turret.set_vertical_rotation(degrees)|Chemical turret: raises or lowers its barrel, -50..11|Tourelle chimique : l\u00e8ve ou baisse son canon, -50..11|turret.set_vertical_rotation(-20)|tourelle.set_vertical_rotation(-20)
            @chemical_turret.spray()|Chemical turret: one spray at its next tick; true if it can (it turns, its tank holds fluid)|Tourelle chimique : une gicl\u00e9e au tick suivant ; true si elle le peut (elle tourne, son r\u00e9servoir contient du fluide)|while not turret.on_target() do sleep(0.1) end\u00b6turret.spray()|while not tourelle.on_target() do sleep(0.1) end\u00b6tourelle.spray()
            @chemical_turret.on_target()|Chemical turret: true once it points where it was asked|Tourelle chimique : vrai une fois qu'elle pointe l\u00e0 o\u00f9 on l'a demand\u00e9|print(turret.on_target())|print(tourelle.on_target())
            @chemical_turret.controlled()|Chemical turret: true while a player or a mob in its seat controls it|Tourelle chimique : vrai tant qu'un joueur ou un mob sur son si\u00e8ge la contr\u00f4le|print(turret.controlled())|print(tourelle.controlled())
            """;

    // Entries for the motor, energy, street light and heat peripherals.
    private static final String NEW_AGE_TEXT = """
            @motor.tier()|Motor: 1 basic, 2 advanced, 3 reinforced|Moteur : 1 basique, 2 avanc\u00e9, 3 renforc\u00e9|local motor = peripheral.find("motor")\u00b6print(motor.tier())|local moteur = peripheral.find("motor")\u00b6print(moteur.tier())
            @motor.speed()|Motor: speed set, RPM|Moteur : vitesse r\u00e9gl\u00e9e, en tr/min|print(motor.speed())|print(moteur.speed())
            @motor.set_speed(rpm)|Motor: new speed, never 0, within its tier's maximum; returns it|Moteur : nouvelle vitesse, jamais 0, dans le maximum de son niveau ; la renvoie|motor.set_speed(64)|moteur.set_speed(64)
            @motor.active()|Motor: true while it turns (energy, redstone)|Moteur : vrai pendant qu'il tourne (\u00e9nergie, redstone)|print(motor.active())|print(moteur.active())
            @motor.stress_capacity()|Motor: stress it gives, SU|Moteur : contrainte qu'il fournit, en SU|print(motor.stress_capacity(), "SU")|print(moteur.stress_capacity(), "SU")
            @motor.energy_consumption()|Motor: FE per tick it uses|Moteur : FE par tick qu'il consomme|print(motor.energy_consumption(), "FE/t")|print(moteur.energy_consumption(), "FE/t")
            @motor.inverted()|Motor: true when it turns only with redstone (wrench)|Moteur : vrai s'il ne tourne qu'avec de la redstone (cl\u00e9)|print(motor.inverted())|print(moteur.inverted())
            @motor.set_inverted(inverted)|Motor: turns only with redstone (true) or only without (false)|Moteur : ne tourne qu'avec de la redstone (true) ou que sans (false)|motor.set_inverted(true)|moteur.set_inverted(true)
            @motor_extension.multiplier()|Motor extension: stress multiplier, percent|Extension de moteur : multiplicateur de contrainte, en pourcentage|local ext = peripheral.find("motor_extension")\u00b6print(ext.multiplier(), "%")
            @motor_extension.set_multiplier(percent)|Motor extension: new multiplier, 1 to 200 (basic) or 800 (advanced); returns it|Extension de moteur : nouveau multiplicateur, 1 \u00e0 200 (basique) ou 800 (avanc\u00e9e) ; le renvoie|ext.set_multiplier(150)
            @carbon_brushes.output()|Carbon brushes: energy they make, FE per tick|Balais de carbone : \u00e9nergie qu'ils produisent, en FE par tick|local brushes = peripheral.find("carbon_brushes")\u00b6print(brushes.output(), "FE/t")|local balais = peripheral.find("carbon_brushes")\u00b6print(balais.output(), "FE/t")
            @energiser.tier()|Energiser: 1 basic, 2 advanced, 3 reinforced|\u00c9lectriseur : 1 basique, 2 avanc\u00e9, 3 renforc\u00e9|local en = peripheral.find("energiser")\u00b6print(en.tier())
            @energiser.max_energy()|Energiser: most FE it holds|\u00c9lectriseur : FE qu'il contient au plus|print(en.current_energy(), "/", en.max_energy())
            @energiser.current_energy()|Energiser: FE it holds|\u00c9lectriseur : FE qu'il contient|print(en.current_energy())
            @energiser.running()|Energiser: true while it charges an item|\u00c9lectriseur : vrai pendant qu'il charge un objet|print(en.running(), en.progress())
            @energiser.progress()|Energiser: how charged the item is, 0 to 1|\u00c9lectriseur : charge de l'objet, de 0 \u00e0 1|print(en.progress())
            @energiser.energy_consumption()|Energiser: FE per tick it puts in the item|\u00c9lectriseur : FE par tick qu'il met dans l'objet|print(en.energy_consumption(), "FE/t")
            @electrical_connector.mode()|Electrical connector: "pull" (takes the energy of its block) or "inert"|Connecteur \u00e9lectrique : "pull" (prend l'\u00e9nergie de son bloc) ou "inert"|local con = peripheral.find("electrical_connector")\u00b6print(con.mode(), con.connections())
            @electrical_connector.set_mode(mode)|Electrical connector: "pull" or "inert", like a wrench|Connecteur \u00e9lectrique : "pull" ou "inert", comme la cl\u00e9|con.set_mode("inert") -- cut the source|con.set_mode("inert") -- coupe la source
            @electrical_connector.connections()|Electrical connector: number of its wires|Connecteur \u00e9lectrique : nombre de ses fils|print(con.connections())
            @street_light.light_level()|Street light: light it is set to give, 0..15|Lampadaire : lumi\u00e8re qu'il est r\u00e9gl\u00e9 \u00e0 donner, 0..15|local lamp = peripheral.find("street_light")\u00b6print(lamp.light_level(), lamp.light())|local lampe = peripheral.find("street_light")\u00b6print(lampe.light_level(), lampe.light())
            @street_light.set_light_level(level)|Street light: new level, 0..15|Lampadaire : nouveau niveau, 0..15|lamp.set_light_level(8)|lampe.set_light_level(8)
            @street_light.light()|Street light: light it gives now, 0 without energy|Lampadaire : lumi\u00e8re qu'il donne en ce moment, 0 sans \u00e9nergie|print(lamp.light())|print(lampe.light())
            @heat_block.temperature()|Heat block: its temperature, in \u02daT|Bloc de chaleur : sa temp\u00e9rature, en \u02daT|local h = peripheral.find("heater")\u00b6print(h.temperature(), "/", h.max_temperature())
            @heat_block.max_temperature()|Heat block: temperature it melts or explodes at, nil when overheating is off|Bloc de chaleur : temp\u00e9rature o\u00f9 il fond ou explose, nil si la surchauffe est d\u00e9sactiv\u00e9e|print(h.max_temperature())
            @heat_block.heat()|Heater: heat it gives a boiler or a basin, "none" to "seething"|Radiateur : chaleur qu'il donne \u00e0 une chaudi\u00e8re ou un bassin, de "none" \u00e0 "seething"|print(h.heat())
            @heat_block.generating()|Heat pipe or solar heating plate: heat it gains per second, less what it loses (a pipe loses 1 per second)|Tuyau de chaleur ou plaque solaire : chaleur qu'il gagne par seconde, moins ce qu'il perd (un tuyau perd 1 par seconde)|local plate = peripheral.find("solar_heating_plate")\u00b6print(plate.generating())|local plaque = peripheral.find("solar_heating_plate")\u00b6print(plaque.generating())
            @heat_block.pumped()|Heat pump: heat it pushes forward per second|Pompe \u00e0 chaleur : chaleur qu'elle pousse par seconde|local pump = peripheral.find("heat_pump")\u00b6print(pump.pumped())|local pompe = peripheral.find("heat_pump")\u00b6print(pompe.pumped())
            @heat_block.generated_speed()|Stirling engine: speed it gives, 0, 16 or 32 RPM|Moteur Stirling : vitesse qu'il donne, 0, 16 ou 32 tr/min|local st = peripheral.find("stirling_engine")\u00b6print(st.generated_speed())
            @heat_block.fuel()|Reactor rod: seconds of fuel left|Barre de r\u00e9acteur : secondes de combustible restantes|local rod = peripheral.find("reactor_rod")\u00b6print(rod.fuel(), rod.active())|local barre = peripheral.find("reactor_rod")\u00b6print(barre.fuel(), barre.active())
            @heat_block.active()|Reactor rod: true while it burns|Barre de r\u00e9acteur : vrai pendant qu'elle br\u00fble|print(rod.active())|print(barre.active())
            @heat_block.extracting()|Reactor heat vent: heat it takes from the rods per second|\u00c9vent de chaleur de r\u00e9acteur : chaleur qu'il prend aux barres par seconde|local vent = peripheral.find("reactor_heat_vent")\u00b6print(vent.extracting())|local evt = peripheral.find("reactor_heat_vent")\u00b6print(evt.extracting())
            @reactor_fuel_acceptor.rods()|Reactor fuel acceptor: number of rods it feeds|Accepteur de combustible : nombre de barres qu'il alimente|local fa = peripheral.find("reactor_fuel_acceptor")\u00b6print(fa.rods(), fa.fuel(), fa.temperature())
            @reactor_fuel_acceptor.fuel()|Reactor fuel acceptor: mean fuel of its rods, seconds|Accepteur de combustible : combustible moyen de ses barres, en secondes|print(fa.fuel())
            @reactor_fuel_acceptor.temperature()|Reactor fuel acceptor: temperature of its hottest rod|Accepteur de combustible : temp\u00e9rature de sa barre la plus chaude|if fa.temperature() > 20000 then print("Too hot!") end|if fa.temperature() > 20000 then print("Trop chaud !") end
            """;

    // Bilingual documentation text for the camera, storage network and library APIs, the table
    // that maps device types to their documentation group, and the containers that store the parsed docs.
    private static final String CAMERA_TEXT = """
            @camera.draw([x, y [, w, h]])|Camera: shows live what it sees, as the game draws it, in that rectangle of pixels (the whole screen by default); gfx drawn over it afterwards stays on top|Caméra : affiche en direct ce qu'elle voit, comme le jeu le dessine, dans ce rectangle de pixels (tout l'écran par défaut) ; ce que gfx dessine par-dessus ensuite reste devant|local cam = peripheral.find("camera")¶cam.draw(1, 1, 160, 90)¶gfx.text(4, 4, "LIVE", "red")
            @camera.hide()|Camera: stops showing its picture (gfx.clear() hides every camera too)|Caméra : n'affiche plus son image (gfx.clear() cache aussi toutes les caméras)|cam.hide()
            @camera.turn(yaw [, pitch])|Camera: turns the head, in degrees: to the right (negative: left), up (negative: down)|Caméra : tourne la tête, en degrés : vers la droite (négatif : à gauche), vers le haut (négatif : vers le bas)|cam.turn(-15) -- left¶cam.turn(0, 10) -- up|cam.turn(-15) -- à gauche¶cam.turn(0, 10) -- vers le haut
            @camera.set_angle(yaw, pitch)|Camera: points the head, in degrees from straight ahead: yaw -180..180 to the right, pitch -90..90 up|Caméra : oriente la tête, en degrés depuis tout droit : yaw -180..180 vers la droite, pitch -90..90 vers le haut|cam.set_angle(0, 0) -- straight ahead¶cam.set_angle(90, -30)|cam.set_angle(0, 0) -- tout droit¶cam.set_angle(90, -30)
            @camera.angle()|Camera: where the head points, {yaw=, pitch=} in degrees|Caméra : où pointe la tête, {yaw=, pitch=} en degrés|local a = cam.angle()¶print(a.yaw, a.pitch)
            """;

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
     * Library summaries. The second loop of the static block loads them into LIBRARIES rather than
     * DOCS, so get("math") finds nothing while library("math") finds this line. Heads carry no
     * parentheses, so each name is the whole first field and each signature is empty; isFunction
     * and hasParameters are therefore false for all of them. The fourteen lines fix the iteration
     * order of libraries(). Every line needs at least three pipe-separated fields, because that
     * loop parses each line without checking for blanks.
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

    public record Doc(String name, String signature, String en, String fr, String exampleEn, String exampleFr) {
        /**
         * Returns the French description when the flag is true and the English one otherwise; both
         * come straight from the second and third pipe fields.
         */
        public String description(boolean french) {
            return french ? fr : en;
        }

        /**
         * Returns the example for the chosen language as a list of display lines, or an empty list
         * when the entry has no example.
         */
        public List<String> example(boolean french) {
            // For entries built by parse, exampleFr is never null: when the line has no fifth
            // field, parse fills it with the English example, so French readers fall back to the
            // English code.
            String example = french ? exampleFr : exampleEn;
            // The empty check matters because "".split("¶") returns one empty string, which would
            // show as a single blank line. Otherwise "local t0 =
            // os.clock()¶sleep(2)¶print(os.clock() - t0) -- 2" becomes three lines. A trailing ¶
            // adds no empty line, because split drops trailing empty strings. The returned List.of
            // cannot be modified.
            return example.isEmpty() ? List.of() : List.of(example.split("¶"));
        }

        /**
         * True for callable entries. parse keeps the opening parenthesis at the start of a
         * non-empty signature, so "(x)" counts. Values such as math.pi, math.huge and term.colors,
         * and every library summary, have an empty signature and return false.
         */
        public boolean isFunction() {
            return signature.startsWith("(");
        }

        /**
         * True when anything stands between the parentheses, optional arguments included.
         * "([mask])" and "(...)" give true, "()" gives false, and a value with an empty signature
         * gives false through isFunction.
         */
        public boolean hasParameters() {
            // isFunction must be checked first: an empty signature also fails startsWith("()"), so
            // without that check values such as math.pi would count as having parameters.
            return isFunction() && !signature.startsWith("()");
        }
    }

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
     * Returns the group for a device type, or the type itself when the map has no entry: "postbox"
     * gives "package_port", and "inventory" gives "inventory". The result matches the text between
     * "@" and "." in the entries, so "@" + group + "." + method forms the key that get expects. No
     * entries need exist for the returned group, in which case get gives null.
     */
    public static String deviceDocs(String type) {
        return DEVICE_DOCS.getOrDefault(type, type);
    }
    /**
     * Holds every entry except the library summaries, keyed by name including any leading "@".
     * LinkedHashMap keeps the order of first insertion, so all() lists entries in loader order. A
     * later line with a name already present replaces the stored Doc but keeps that name's
     * original position. Only the static block writes to this map.
     */
    private static final Map<String, Doc> DOCS = new LinkedHashMap<>();
    /**
     * Library summaries from LIBRARY_TEXT, keyed by the bare library name such as "math", in the
     * order of its lines.
     */
    private static final Map<String, Doc> LIBRARIES = new LinkedHashMap<>();
    /**
     * Device-method entries in loader order. Unlike DOCS, this is a list, so a name given twice
     * stays twice here even when DOCS holds only the later entry.
     */
    private static final List<Doc> METHODS = new ArrayList<>();

    static {
        // The order of this list sets the order of all() and methods(): core entries first, then
        // each device-group text in turn. LIBRARY_TEXT is absent here and loaded by the next loop,
        // so library summaries never mix with functions, values or device methods.
        for (String text : List.of(TEXT, CRAFTS_ADDITIONS_TEXT, CONNECTED_TEXT, BIG_CANNONS_TEXT,
                ENCHANTMENT_INDUSTRY_TEXT, AERONAUTICS_TEXT, DIESEL_GENERATORS_TEXT, NEW_AGE_TEXT, CAMERA_TEXT,
                STORAGE_NETWORK_TEXT)) {
            // Splits on line feeds only, so the "\\n" sequences inside the fs.append examples,
            // which are a backslash and an n in the string, stay inside their entry. split also
            // drops the empty string that follows the final line feed of each text.
            for (String line : text.split("\n")) {
                // Skips empty or whitespace-only lines, which parse could not handle because it
                // reads the second and third fields unconditionally.
                if (line.isBlank()) continue;
                // A line with fewer than three pipe-separated fields makes parse index past the
                // end of its array. The exception then aborts class initialisation, and every
                // later use of ApiDocs fails, so each entry must keep its head, English and French
                // fields.
                Doc doc = parse(line);
                // Keyed by the bare name, so lookups use "string.sub" or "@inventory.push", never
                // the signature. A repeated name would overwrite the earlier Doc here.
                DOCS.put(doc.name(), doc);
                // Only names that begin with "@" count as device methods: "@sticker.toggle" goes
                // into both DOCS and METHODS, while "fs.copy" goes into DOCS alone.
                if (doc.name().startsWith("@")) METHODS.add(doc);
            }
        }
        // Library lines are parsed without the blank check used above. This works because split
        // drops the trailing empty string after the last line feed, but a blank line in the middle
        // of LIBRARY_TEXT would reach parse with one field and fail.
        for (String line : LIBRARY_TEXT.split("\n")) {
            Doc doc = parse(line);
            // Library heads have no "@" and no parentheses, so the key is the whole head, such as
            // "peripheral" or "vehicle".
            LIBRARIES.put(doc.name(), doc);
        }
    }

    /** Reads one {@code name(signature)|english|french|example[|french example]} line. */
    private static Doc parse(String line) {
        // The pipe is escaped because split takes a regular expression, in which a bare | is
        // alternation and would split between every character. The -1 limit keeps trailing empty
        // fields, so "a|b|c|" yields four fields with an empty example rather than three.
        String[] fields = line.split("\\|", -1);
        // The head holds the name and, for callables, the signature, for example "math.random([m
        // [, n]])".
        String head = fields[0];
        // The first parenthesis ends the name. For "math.random([m [, n]])" it sits at index 11;
        // later brackets, such as those around nested optional arguments, stay in the signature.
        int paren = head.indexOf('(');
        // With no parenthesis, as in "math.pi" or a library name, the whole head becomes the name.
        String name = paren < 0 ? head : head.substring(0, paren);
        // The signature keeps its parentheses, giving "([m [, n]])" in the example above and ""
        // for values; isFunction tests this leading parenthesis.
        String signature = paren < 0 ? "" : head.substring(paren);
        // A line with only three fields, such as os.shutdown(), gets an empty example, which
        // Doc.example turns into an empty list.
        String example = fields.length > 3 ? fields[3] : "";
        // fields[1] and fields[2] are read unconditionally, so three fields are the minimum. The
        // French example falls back to the English one, so an entry with four fields shows the
        // same code in both languages. Any sixth or later field is ignored.
        return new Doc(name, signature, fields[1], fields[2], example, fields.length > 4 ? fields[4] : example);
    }

    /** The entry of a function, value or device method ({@code "@type.method"}), or null. */
    public static Doc get(String name) {
        // Looks up the exact stored name. Device methods need their "@" and group prefix, as in
        // "@traffic_light.set", and the signature must not be included. Library names are not in
        // this map, so get("os") gives null while get("os.id") finds its entry.
        return DOCS.get(name);
    }

    /** Every function, value and device-method entry by name, in the order of the texts. */
    public static Map<String, Doc> all() {
        // Returns a read-only view of DOCS, not a copy; it iterates in the loader order of texts
        // and lines. Callers cannot change it, and only the static block writes the underlying
        // map.
        return Collections.unmodifiableMap(DOCS);
    }

    /** The names of the documented libraries. */
    public static Set<String> libraries() {
        // Returns the key set of LIBRARIES as a read-only view, iterating in the line order of
        // LIBRARY_TEXT: math first, vehicle last.
        return Collections.unmodifiableSet(LIBRARIES.keySet());
    }

    /** The entry of a library, or null. */
    public static Doc library(String name) {
        // Looks up a bare library name such as "gfx"; member names such as "gfx.line" give null
        // here and are found through get.
        return LIBRARIES.get(name);
    }

    /** Every device-method entry, repeated names included. */
    public static List<Doc> methods() {
        // Returns a read-only view of every entry whose name starts with "@", in loader order,
        // including any entry that a later line with the same name replaced in DOCS.
        return Collections.unmodifiableList(METHODS);
    }
}
