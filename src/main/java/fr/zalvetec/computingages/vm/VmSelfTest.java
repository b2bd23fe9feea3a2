package fr.zalvetec.computingages.vm;

import fr.zalvetec.computingages.vm.editor.CodeBuffer;
import fr.zalvetec.computingages.vm.editor.Completions;
import fr.zalvetec.computingages.vm.editor.Highlighter;
import fr.zalvetec.computingages.vm.editor.Search;
import fr.zalvetec.computingages.vm.lang.CompileError;
import fr.zalvetec.computingages.vm.lang.Compiler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Self-test of the interpreter without Minecraft: a fake {@link MachineHost} and a scripted run loop.
 * No test framework: {@code main} runs every check, prints the failures and exits with 1 if there are any.
 */
public final class VmSelfTest {
    private static int passed;
    private static final List<String> failures = new ArrayList<>();

    /** A host that records what the machine asks of it. */
    private static final class FakeHost implements MachineHost {
        int reboots, shutdowns;
        int terminalChanges;
        String language = "en_us";
        final List<String> edits = new ArrayList<>();
        ProgramSharing sharing;
        boolean handheld;

        @Override public String language() {
            return language;
        }

        @Override public boolean isHandheld() {
            return handheld;
        }

        @Override public ProgramSharing sharing() {
            return sharing;
        }

        @Override public void onTerminalChanged() {
            terminalChanges++;
        }

        @Override public int machineId() {
            return 7;
        }

        @Override public long dayTime() {
            return 6000L;
        }

        @Override public void requestReboot() {
            reboots++;
        }

        @Override public void requestShutdown() {
            shutdowns++;
        }

        @Override public void openEditor(String name) {
            edits.add(name);
        }
    }

    /** In-memory programs for sharing tests, answered without a thread. */
    private static final class FakeSharing implements ProgramSharing {
        final Map<String, String> stored = new LinkedHashMap<>();
        final List<String> handed = new ArrayList<>();
        /** When set, every answer waits here: the service is slow. Leave pending to let it hang. */
        CompletableFuture<String> hold;

        @Override public boolean handOver(String name, String code) {
            handed.add(name + " " + code);
            return true;
        }

        @Override public CompletableFuture<String> upload(String json) {
            if (hold != null) return hold;
            // Codes follow one another: 23456789ABCD, 23456789ABCE, ...
            String code = "23456789ABC" + "DEFGHJKMNPQRSTUVWXYZ".charAt(stored.size());
            stored.put(code, json);
            return CompletableFuture.completedFuture(code);
        }

        @Override public CompletableFuture<String> download(String code) {
            if (hold != null) return hold;
            String json = stored.get(code);
            return json == null
                    ? CompletableFuture.failedFuture(new ProgramSharing.Failure(ProgramSharing.Problem.NOT_FOUND))
                    : CompletableFuture.completedFuture(json);
        }
    }

    /** A computer wired to a recording host. */
    private static final class Rig {
        final FakeHost host = new FakeHost();
        final MemoryFileSystem fs;
        final Machine m;
        final List<String> out = new ArrayList<>();
        int ticks;

        Rig() {
            this(1000000, 1024 * 1024, 64 * 1024);
        }

        Rig(int ipt, int memory, int disk) {
            fs = new MemoryFileSystem(disk);
            m = new Machine(new MachineSpec(3, ipt, memory, 80, 19, true), host);
            m.setFileSystem(fs);
            m.registerGlobal("out", (NativeFunction) (ctx, args) -> {
                out.add(args.length == 0 ? "nil" : Values.tostring(args[0]));
                return null;
            });
            m.boot();
        }

        /** Runs the source as a program and ticks until it ends or maxTicks have passed. */
        Rig run(String source, int maxTicks) {
            if (start(source)) tickUntilIdle(maxTicks);
            return this;
        }

        /** Starts a program and returns whether it started (a compile error is printed instead). */
        boolean start(String source) {
            return m.runSource("prog", source);
        }

        void tickUntilIdle(int maxTicks) {
            for (int i = 0; i < maxTicks && m.isProgramRunning(); i++) tick();
        }

        void tick() {
            m.tick();
            ticks++;
        }

        void ticks(int n) {
            for (int i = 0; i < n; i++) tick();
        }

        /** Types text as character and enter events, like the computer keyboard. */
        void type(String text) {
            for (char c : text.toCharArray()) {
                if (c == '\n') m.queueEvent(Event.of("key", "key", "enter"));
                else m.queueEvent(Event.of("char", "char", String.valueOf(c)));
            }
        }

        void key(String name) {
            m.queueEvent(Event.of("key", "key", name));
        }

        String screen() {
            return m.terminal().contents();
        }
    }

    private static void check(String name, boolean ok, String detail) {
        if (ok) {
            passed++;
            System.out.println("PASS " + name);
        } else {
            failures.add(name + ": " + detail);
            System.out.println("FAIL " + name + ": " + detail);
        }
    }

    /** The program must print exactly these lines (via {@code out}). */
    private static void expectOut(String name, String source, String... expected) {
        Rig rig = new Rig().run(source, 5000);
        check(name, rig.out.equals(Arrays.asList(expected)),
                "expected " + Arrays.asList(expected) + " got " + rig.out + "\n" + rig.screen());
    }

    /** The program must end on a screen containing this error text. */
    private static void expectError(String name, String source, String fragment) {
        Rig rig = new Rig().run(source, 5000);
        check(name, rig.screen().contains(fragment),
                "expected error containing '" + fragment + "', screen:\n" + rig.screen());
    }

    public static void main(String[] args) {
        language();
        library();
        runtime();
        shellAndInput();
        folders();
        imports();
        hostIntegration();
        sharing();
        examplesAndPower();
        graphics();
        editor();
        limits();
        throughput();
        System.out.println();
        System.out.println(passed + " passed, " + failures.size() + " failed");
        failures.forEach(f -> System.out.println("  FAILED " + f));
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    // ---- language ---------------------------------------------------------------

    private static void language() {
        expectOut("arithmetic and precedence", """
                out(1 + 2 * 3) out(2 ^ 3 ^ 2) out(-2 ^ 2) out(7 // 2) out(-7 // 2) out(7 % 3) out(-7 % 3) out(7 % -3)
                out(1 / 2) out(10 / 2) out(10 - 2 - 3) out(1 / 0) out(-1 / 0) out(0.1 + 0.2) out(1e100) out(1 .. 2)
                """,
                "7", "512", "-4", "3", "-4", "1", "2", "-2",
                "0.5", "5", "5", "inf", "-inf", "0.3", "1e+100", "12");

        expectOut("logic and comparison", """
                out(1 < 2 and "y" or "n") out(nil or false) out(not nil) out(3 == 3.0) out("1" == 1) out("a" < "b")
                out(1 ~= 2) out(1 != 1) out(false and error("never")) out(#"hello")
                """,
                "y", "false", "true", "true", "false", "true", "true", "false", "false", "5");

        expectOut("scoping: module locals shared by functions", """
                local count = 0
                function inc() count = count + 1 end
                inc() inc()
                out(count)
                local x = 1
                do local x = 2 out(x) end
                out(x)
                y = 5
                local y = y + 1
                out(y)
                """,
                "2", "2", "1", "6");

        expectOut("scoping: function locals are private", """
                local function a() local v = 1 return v end
                local function b() return v end
                out(a()) out(b())
                """,
                "1", "nil");

        expectOut("local function recursion inside a function", """
                function f()
                \tlocal function g(n) if n == 0 then return 0 end return g(n - 1) + 1 end
                \treturn g(5)
                end
                out(f())
                """,
                "5");

        {
            Rig rig = new Rig();
            rig.start("""
                    function outer()
                    \tlocal a = 1
                    \tlocal function inner() return a end
                    end
                    """);
            check("capture of an enclosing function local is a compile error",
                    rig.screen().contains("prog:3: cannot capture local 'a' of an enclosing function"), rig.screen());
        }

        expectOut("multiple assignment", """
                local a, b = 1, 2
                a, b = b, a
                out(a .. b)
                local t = {1, 2}
                t[1], t[2] = t[2], t[1]
                out(t[1] .. t[2])
                local x, y, z = 1, 2
                out(z)
                """,
                "21", "21", "nil");

        expectOut("loops", """
                local s = ""
                for i = 3, 1, -1 do s = s .. i end
                out(s)
                local c = 0
                for i = 0, 1, 0.25 do c = c + 1 end
                out(c)
                local i = 0
                repeat local j = i i = i + 1 until j >= 3
                out(i)
                local n = 0
                while true do n = n + 1 if n == 10 then break end end
                out(n)
                local pairsFound = 0
                for a = 1, 3 do for b = 1, 3 do if b == 2 then break end pairsFound = pairsFound + 1 end end
                out(pairsFound)
                """,
                "321", "5", "4", "10", "3");

        expectOut("methods and function paths", """
                local obj = {n = 0}
                function obj:inc(k) self.n = self.n + k end
                obj:inc(5) obj:inc(2)
                out(obj.n)
                function obj.double(x) return x * 2 end
                out(obj.double(4))
                local a = {b = {}}
                function a.b.c() return "deep" end
                out(a.b.c())
                local f = function(x) return x + 1 end
                out(f(1))
                """,
                "7", "8", "deep", "2");

        expectOut("call sugar and long strings", """
                local function id(x) return x end
                out(id "str")
                out(id {1, 2}[2] == nil)
                out(#[[ab
                cd]])
                """,
                "str", "false", "5");

        expectError("error: calling a nil global", "foo()", "prog:1: attempt to call a nil value (global 'foo')");
        expectError("error: indexing nil local", "local t = nil\nlocal x = t.y",
                "prog:2: attempt to index a nil value (local 't')");
        expectError("error: arithmetic on table", "local x = {} + 1",
                "attempt to perform arithmetic on a table value");
        expectError("compile error: syntax", "x = = 1", "prog:1:");
        expectError("compile error: multiple return", "return 1, 2", "a function returns a single value");
        expectError("compile error: break outside loop", "break", "'break' outside a loop");
        expectError("compile error: unfinished block", "if true then\nx = 1\n",
                "'end' expected (to close 'if' at line 1)");
    }

    // ---- standard library -------------------------------------------------------

    private static void screenEncoding() {
        // Round trips, raw: packed then unpacked bytes are the source byte by byte
        Random rnd = new Random(7);
        boolean packs = true;
        for (int round = 0; round < 300 && packs; round++) {
            byte[] src = new byte[rnd.nextInt(2000)];
            for (int i = 0; i < src.length; ) {
                // Alternating long and short runs like a screen: drawings or noise
                int run = 1 + rnd.nextInt(round % 3 == 0 ? 300 : 4);
                byte value = (byte) rnd.nextInt(round % 2 == 0 ? 3 : 256);
                for (int k = 0; k < run && i < src.length; k++) src[i++] = value;
            }
            byte[] back = new byte[src.length];
            try {
                Terminal.unpackBits(new DataInputStream(
                        new ByteArrayInputStream(Terminal.packBits(src))), back);
            } catch (IOException e) {
                back = null;
            }
            packs = Arrays.equals(src, back);
        }

        // A flat block of zeros packs to almost nothing
        byte[] flat = new byte[82944];
        check("screen: packed pixels come back as they were",
                packs && Terminal.packBits(flat).length < 1500, "");

        // What the client actually expands: a terminal picture of each complexity
        Rig rig = new Rig().run("for i = 1, 300 do "
                + "gfx.pixel(i, 1 + i % 7, string.format(\"#%02x%02x%02x\", i % 256, i // 256 * 40, 99)) end\n"
                + "gfx.rect(10, 20, 200, 60, 'red', true)\n"
                + "gfx.rect(30, 90, 80, 40, '#336699', true)\n", 100);
        Rig simple = new Rig().run("gfx.rect(1, 1, 480, 171, '#203040', true)\n"
                + "for i = 1, 50 do gfx.circle(i * 9, 80, 6, '#' .. string.format('%02x', i * 5) .. '8040', true) end\n"
                + "gfx.line(1, 1, 480, 171, 'yellow', 3)\n", 100);
        for (Rig r : List.of(rig, simple)) {
            Terminal t = r.m.terminal();
            Terminal copy = new Terminal(80, 19);
            copy.decode(t.encode());
            boolean same = true;
            for (int y = 0; y < t.pixelHeight() && same; y++) {
                for (int x = 0; x < t.pixelWidth() && same; x++) {
                    same = copy.pixelAt(x, y) == t.pixelAt(x, y);
                }
            }
            check("screen: a picture of " + (r == rig ? "300 colours" : "51 colours") + " reaches the clients whole",
                    same, r.screen());
        }
    }

    /**
     * {@code string.format} prints what {@code String.format} prints in Java, and refuses
     * what Java refuses.
     */
    private static void formatLikeJava() {
        List<String> src = new ArrayList<>();
        List<String> expected = new ArrayList<>();

        // Integers, %i read as %d
        double[] integers = {0, 7, -7, 42, 255, -255, 65536, -9.007199254740991e15};
        for (String spec : List.of("%d", "%5d", "%-5d|", "%05d", "%+d", "% d", "%+08d", "% 06d",
                                   "%i", "%x", "%X", "%08x", "%-6X|")) {
            for (double v : integers) {
                src.add("out(string.format(\"" + spec + "\", " + v + "))");
                expected.add(String.format(Locale.ROOT, spec.replace('i', 'd'), (long) v));
            }
        }

        // Reals, rounded like Java
        double[] reals = {0, 2.5, -2.5, 0.125, 0.15, 2.675, 1.005, 3.14159,
                          -0.001, 123456789.125, 1e15, 1e23, 0.0006, 99.995, 0.5, 9.5};
        for (String spec : List.of("%f", "%.0f", "%.1f", "%.2f", "%8.3f", "%-9.2f|", "%+.3f",
                                   "% 010.4f", "%012.1f", "%.12f")) {
            for (double v : reals) {
                src.add("out(string.format(\"" + spec + "\", " + v + "))");
                expected.add(String.format(Locale.ROOT, spec, v));
            }
        }

        // Text, cut to the precision like Java
        for (String spec : List.of("%s", "%8s", "%-8s|", "%.2s", "%5.1s", "%08s")) {
            for (String v : List.of("abc", "h\u00e9llo", "")) {
                src.add("out(string.format(\"" + spec + "\", \"" + v + "\"))");
                expected.add(String.format(Locale.ROOT, spec.replace("0", ""),
                        v.substring(0, Math.min(v.length(), spec.contains(".")
                                ? spec.charAt(spec.indexOf('.') + 1) - '0' : v.length()))));
            }
        }

        expectOut("format prints like Java", String.join("\n", src),
                expected.toArray(String[]::new));

        expectOut("format refuses what Java refuses",
                "out(pcall(string.format, \"%-d\", 1).ok) out(pcall(string.format, \"%-05d\", 1).ok)\n"
                        + "out(pcall(string.format, \"%+ d\", 1).ok) out(pcall(string.format, \"%+x\", 1).ok)"
                        + " out(pcall(string.format, \"%--5d\", 1).ok)\n",
                "false", "false", "false", "false", "false");
    }

    private static void library() {
        expectOut("strings", """
                out(("abc"):upper()) out(string.sub("hello", 2, -2)) out(("hello"):find("l")) out(("hello"):find("xyz"))
                out(string.format("%5.2f|%-3d|%s|%x", 3.14159, 7, "z", 255)) out(string.format("%05d", 42))
                out(string.format("%s %s %%", 1.5, true))
                local parts = ("a,b,,c"):split(",") out(#parts) out(parts[3] == "")
                out(string.rep("ab", 3, "-")) out(("  x "):trim()) out(string.byte("A")) out(string.char(72, 105))
                out(#("abc"):reverse()) out(("hello"):starts("he")) out(("hello"):ends("lo"))
                out(tostring(12) .. tostring(nil)) out(tonumber("0x10")) out(tonumber("  12  ")) out(tonumber("12a"))
                out(tonumber("ff", 16)) out(type(print)) out(type(pairs({})))
                """,
                "ABC", "ell", "3", "nil", " 3.14|7  |z|ff", "00042", "1.5 true %", "4",
                "true", "ab-ab-ab", "x", "65", "Hi", "3", "true", "true",
                "12nil", "16", "12", "nil", "255", "function", "function");

        expectOut("tables and iteration order", """
                local t = {10, 20, 30, x = 1, y = 2}
                t.z = 3
                local s = ""
                for k, v in pairs(t) do s = s .. tostring(k) .. "=" .. tostring(v) .. " " end
                out(s) out(#t)
                table.insert(t, 40) out(#t)
                table.insert(t, 1, 5) out(t[1] .. "," .. t[5])
                out(table.remove(t)) out(table.remove(t, 1)) out(table.concat(t, "-"))
                t[#t + 1] = 99 out(#t)
                local n = 0 for _, v in ipairs({1, 2, nil, 4}) do n = n + 1 end out(n)
                local c = 0 for v in {5, 6, 7} do c = c + v end out(c)
                out(table.contains(t, 99)) out(table.keys({a = 1})[1])
                local cp = table.copy(t) cp[1] = 0 out(t[1])
                local m = {} m[1.0] = "one" out(m[1])
                local d = {a = 1, b = 2, c = 3}
                for k in pairs(d) do d[k] = nil end
                out(#table.keys(d))
                """,
                "1=10 2=20 3=30 x=1 y=2 z=3 ", "3", "4", "5,40", "40", "5", "10-20-30", "4",
                "2", "18", "true", "a", "10", "one", "0");

        expectOut("math", """
                out(math.floor(3.7)) out(math.max(1, 9, 3)) out(math.min(4, -2)) out(math.abs(-3)) out(math.sqrt(16))
                out(math.round(2.5)) out(math.huge > 1e308) out(math.fmod(7, 3)) out(math.log(100, 10))
                math.randomseed(42)
                local ok = true
                for i = 1, 100 do local r = math.random(1, 6) if r < 1 or r > 6 or r ~= math.floor(r) then ok = false end end
                out(ok)
                """,
                "3", "9", "-2", "3", "4", "3", "true", "1", "2", "true");

        expectOut("pcall", """
                local r = pcall(function() error("boom") end)
                out(r.ok) out(r.error)
                local r2 = pcall(function(a, b) return a + b end, 2, 3)
                out(r2.ok) out(r2.value)
                out(pcall(tonumber, "12").value)
                local r4 = pcall(function() local x = nil return x.y end)
                out(r4.error)
                local r5 = pcall(function() local inner = pcall(error, "x") return inner.ok end)
                out(r5.value)
                local function deep(n) if n == 0 then error("deep") end return deep(n - 1) end
                out(pcall(deep, 10).ok)
                out(pcall(nil).error)
                out("after")
                """,
                "false", "prog:1: boom", "true", "5", "12",
                "prog:6: attempt to index a nil value (local 'x')", "false", "false",
                "attempt to call a nil value", "after");

        expectOut("pcall around yields", """
                local r = pcall(function() sleep(0.1) error("late") end)
                out(r.error:ends("late"))
                out(pcall(sleep, 0.1).ok)
                local r3 = pcall(function() local t = {3, 1, 2} table.sort(t, function(a, b) sleep(0.05) return a < b end) return t[1] end)
                out(r3.value)
                """,
                "true", "true", "1");

        // A program is read from a file a player wrote: too deep a nesting must not take
        // the compiler's Java stack with it
        expectError("parser nesting limit", "x = " + "(".repeat(300) + "1" + ")".repeat(300),
                "too many nested levels");
        expectOut("format guards", "out(pcall(string.format, \"%999d\", 1).ok)", "false");
        expectOut("rep guard", "out(pcall(string.rep, 'ab', math.huge).ok)", "false");

        formatLikeJava();

        expectOut("sort", """
                local t = {5, 2, 8, 1, 9, 3}
                table.sort(t) out(table.concat(t, ","))
                table.sort(t, function(a, b) return a > b end) out(table.concat(t, ","))
                local s = {"pear", "apple", "fig"} table.sort(s) out(table.concat(s, " "))
                local y = {3, 1, 2}
                table.sort(y, function(a, b) sleep(0.05) return a < b end)
                out(table.concat(y, ","))
                local people = {{n = "b", a = 2}, {n = "a", a = 1}, {n = "c", a = 2}, {n = "d", a = 1}}
                table.sort(people, function(p, q) return p.a < q.a end)
                local order = "" for _, p in ipairs(people) do order = order .. p.n end
                out(order)
                local r = pcall(table.sort, {1, "x", 2})
                out(r.ok)
                """,
                "1,2,3,5,8,9", "9,8,5,3,2,1", "apple fig pear", "1,2,3", "adbc", "false");

        expectOut("fs library", """
                fs.write("data.txt", "abc") out(fs.read("data.txt"))
                fs.append("data.txt", "def") out(fs.size("data.txt"))
                out(fs.exists("nope")) out(table.contains(fs.list(), "data.txt"))
                fs.delete("data.txt") out(fs.exists("data.txt"))
                out(pcall(fs.write, "bad name!", "x").ok)
                fs.write("big1", string.rep("x", 40000))
                out(pcall(fs.write, "big2", string.rep("x", 40000)).error:ends("not enough space"))
                """,
                "abc", "6", "false", "true", "false", "false", "true");

        expectOut("os and term", """
                out(os.id()) os.label("hi") out(os.label()) out(os.tier()) out(os.memory().total) out(os.day_time())
                out(term.get_size().h) term.set_cursor(5, 3) local c = term.get_cursor() out(c.x .. "," .. c.y)
                out(term.colors.red) out(os.memory().used > 0)
                """,
                "7", "hi", "3", "1048576", "6000", "19", "5,3", "14", "true");
    }

    // ---- runtime budget ----------------------------------------------------------

    private static void runtime() {
        // A budget of 100 instructions cannot finish a 10000-iteration loop in one tick
        Rig rig = new Rig(100, 1024 * 1024, 4096);
        rig.run("local s = 0 for i = 1, 10000 do s = s + i end out(s)", 10000);
        check("budget preemption mid-loop", rig.out.equals(List.of("50005000")) && rig.ticks > 100,
                rig.out + " in " + rig.ticks + " ticks");

        // Preemption while deep in nested calls
        rig = new Rig(50, 1024 * 1024, 4096);
        rig.run("local function fib(n) if n < 2 then return n end return fib(n - 1) + fib(n - 2) end out(fib(15))",
                100000);
        check("budget preemption mid-nested-call", rig.out.equals(List.of("610")) && rig.ticks > 10,
                rig.out + " in " + rig.ticks + " ticks");

        // The sort suspends and resumes the comparator for too many elements for one budget
        rig = new Rig(100, 1024 * 1024, 4096);
        rig.run("""
                local t = {}
                for i = 1, 500 do t[i] = math.random(1, 1000) end
                table.sort(t, function(a, b) return a < b end)
                local ok = true
                for i = 2, #t do if t[i - 1] > t[i] then ok = false end end
                out(ok)
                """, 100000);
        check("comparator sort under a tiny budget", rig.out.equals(List.of("true")) && rig.ticks > 50,
                rig.out + " in " + rig.ticks + " ticks");

        rig = new Rig();
        rig.run("local a = os.time() sleep(1) out(os.time() - a >= 20)", 100);
        check("sleep resumes after ~20 ticks", rig.out.equals(List.of("true")) && rig.ticks >= 20,
                rig.out + " in " + rig.ticks + " ticks");

        // A program that keeps what it allocates runs out of memory
        rig = new Rig(1000000, 2000, 4096);
        rig.run("local t = {} for i = 1, 100000 do t[i] = i end", 1000);
        check("out of memory", rig.screen().contains("out of memory"), rig.screen());

        // Garbage is reclaimable: churn that the collector frees keeps running
        rig = new Rig(1000000, 2000, 4096);
        rig.run("local s for i = 1, 20000 do s = \"x\" .. i end out(s)", 1000);
        check("garbage is reclaimed by measurement", rig.out.equals(List.of("x20000")),
                rig.out + rig.screen());

        // When pcall catches the memory limit, the memory it held is reclaimable again
        // and the program keeps running
        rig = new Rig(1000000, 2000, 4096);
        rig.run("""
                local r = pcall(function() local t = {} for i = 1, 100000 do t[i] = i end end)
                out(r.ok) local t2 = {1, 2, 3} out(#t2)
                """, 1000);
        check("pcall catches out of memory", rig.out.equals(List.of("false", "3")),
                rig.out + rig.screen());

        // Deep recursion dies with a clean stack overflow
        expectError("deep recursion", "local function r(n) return r(n + 1) + 1 end r(1)", "stack overflow");

        // pcall catches it, like out of memory
        expectOut("pcall catches stack overflow",
                "out(pcall(function() local function r(n) return r(n + 1) + 1 end return r(1) end).error:ends(\"stack overflow\"))",
                "true");

        // At half the rotation speed, the program runs at half speed
        String loop = "local s = 0 for i = 1, 10000 do s = s + i end out(s)";
        rig = new Rig(100, 1024 * 1024, 4096);
        rig.run(loop, 10000);
        int fullTicks = rig.ticks;
        Rig slow = new Rig(100, 1024 * 1024, 4096);
        slow.m.setClock(0.5);
        slow.run(loop, 10000);
        check("half the rotation speed, half the instructions",
                slow.out.equals(List.of("50005000")) && slow.ticks >= fullTicks * 19 / 10
                        && slow.ticks <= fullTicks * 21 / 10,
                fullTicks + " / " + slow.ticks + " ticks");

        // A twentieth of the speed still runs: the fractions of the budget are carried over
        Rig tenth = new Rig(10, 1024 * 1024, 4096);
        tenth.m.setClock(0.05);
        tenth.run("out(1)", 1000);
        check("a slow clock still runs, fractions carried over",
                tenth.out.equals(List.of("1")) && tenth.ticks >= 6, tenth.out + " in " + tenth.ticks + " ticks");

        // No rotation, no instructions: the program waits without running
        Rig halted = new Rig();
        halted.m.setClock(0);
        halted.start("out(1)");
        halted.ticks(50);
        check("no rotation, no instructions", halted.out.isEmpty() && halted.m.isProgramRunning(),
                "" + halted.out);

        // Printing scrolls the terminal
        rig = new Rig();
        rig.run("for i = 1, 30 do print(\"line \" .. i) end", 100);
        check("printing scrolls the terminal", rig.screen().contains("line 30") && !rig.screen().contains("line 5\n"),
                rig.screen());
    }

    // ---- shell and terminal input --------------------------------------------------

    private static void shellAndInput() {
        // read(): line with echo and backspace, then the * version
        Rig rig = new Rig();
        rig.start("local s = read() out(\"got \" .. s) local p = read(\"*\") out(p)");
        rig.ticks(3);
        rig.type("hi");
        rig.key("backspace");
        rig.type("o\n");
        rig.ticks(2);
        rig.type("pw\n");
        rig.ticks(2);
        check("read() with char/key events and mask",
                rig.out.equals(List.of("got ho", "pw")) && rig.screen().contains("**") && !rig.screen().contains("pw"),
                rig.out + "\n" + rig.screen());

        // The shell: builtins and running a file by name with arguments
        rig = new Rig();
        rig.fs.write("hello", "print('hello world')");
        rig.fs.write("args_test", "out(arg[0] .. ':' .. table.concat(arg, ''))");
        rig.type("ls\n");
        rig.ticks(2);
        check("shell ls", rig.screen().contains("args_test  hello"), rig.screen());

        rig.type("cat hello\n");
        rig.ticks(2);
        check("shell cat", rig.screen().contains("print('hello world')"), rig.screen());

        rig.type("hello\n");
        rig.ticks(3);
        check("shell runs a file by name", rig.screen().contains("hello world"), rig.screen());

        rig.type("run args_test a b\n");
        rig.ticks(3);
        check("shell run with args", rig.out.equals(List.of("args_test:ab")), rig.out.toString());

        rig.type("rm hello\n");
        rig.ticks(2);
        check("shell rm", !rig.fs.exists("hello"), rig.fs.list().toString());

        rig.type("nope\n");
        rig.ticks(2);
        check("shell unknown command", rig.screen().contains("No such program: nope"), rig.screen());

        rig.type("edit notes\n");
        rig.ticks(2);
        check("shell edit opens the host editor", rig.host.edits.equals(List.of("notes")), rig.host.edits.toString());

        // Tab completion and command history
        rig.type("ar");
        rig.key("tab");
        rig.type("\n");
        rig.ticks(3);
        check("shell tab completion", rig.out.size() == 2, rig.out + "\n" + rig.screen());
        rig.key("up");
        rig.type("\n");
        rig.ticks(3);
        check("shell history", rig.out.size() == 3, rig.out.toString());

        // The language REPL: expressions print, statements don't
        rig = new Rig();
        rig.type("brass\n");
        rig.ticks(2);
        rig.type("1 + 2\n");
        rig.ticks(2);
        rig.type("x = 5\n");
        rig.ticks(2);
        rig.type("x * 2\n");
        rig.ticks(2);
        rig.type("exit\n");
        rig.ticks(2);
        String screen = rig.screen();
        check("REPL", screen.contains("brass> 1 + 2\n3\n") && screen.contains("brass> x * 2\n10\n")
                && screen.trim().endsWith(">"), screen);

        // The startup file runs at boot
        rig = new Rig(1000000, 1024 * 1024, 4096);
        rig.fs.write("startup", "out('booted')");
        rig.m.boot();
        rig.ticks(2);
        check("startup file runs at boot", rig.out.equals(List.of("booted")), rig.out.toString());
    }

    // ---- folders ---------------------------------------------------------------------

    private static void folders() {
        Rig rig = new Rig();

        // mkdir and cd: the prompt follows the directory, relative paths stay in it
        rig.type("mkdir games\n");
        rig.type("cd games\n");
        rig.type("mkdir snake\n");
        rig.ticks(5);
        check("mkdir and cd",
                rig.fs.isDir("games/snake") && rig.m.directory().equals("games")
                        && rig.screen().trim().endsWith("/games>"),
                rig.screen());

        // A program runs from its file: arg[0] is the path, relative paths start from
        // the current folder
        rig.fs.write("games/snake/main",
                "out(arg[0]) out(fs.cwd()) fs.write('score', '12')");
        rig.type("snake/main\n");
        rig.ticks(3);
        check("a program in a folder, relative paths from the current folder",
                rig.out.equals(List.of("games/snake/main", "/games")) && "12".equals(rig.fs.read("games/score")),
                rig.out + "\n" + rig.screen());

        // ls marks folders with a slash, cd back up
        rig.type("cd ..\n");
        rig.type("ls\n");
        rig.ticks(3);
        check("ls shows folders with a slash", rig.screen().contains("games/") && rig.m.directory().isEmpty(),
                rig.screen());

        // cp and mv take trees, into an existing folder too
        rig.type("cp games copy\n");
        rig.type("mv copy games\n");
        rig.ticks(3);
        check("cp and mv a folder (into an existing folder)",
                "12".equals(rig.fs.read("games/copy/score")) && rig.fs.read("games/copy/snake/main") != null
                        && !rig.fs.exists("copy"),
                rig.fs.toMap().toString());

        // rm refuses a folder until rm -r
        rig.type("rm games\n");
        rig.ticks(2);
        check("rm refuses a folder that is not empty",
                rig.fs.isDir("games") && rig.screen().contains("rm -r games"), rig.screen());

        // Tab completes paths and descends into folders
        rig.fs.write("tools/backup", "print('saved')");
        rig.type("cat to");
        rig.key("tab");
        rig.type("ba");
        rig.key("tab");
        rig.type("\n");
        rig.ticks(3);
        check("tab completes paths", rig.screen().contains("cat tools/backup")
                && rig.screen().contains("print('saved')"), rig.screen());

        // rm -r leaves a deleted current directory on a valid prompt
        rig.type("cd games\n");
        rig.type("rm -r /games\n");
        rig.ticks(4);
        check("rm -r, and the prompt leaves a deleted folder",
                !rig.fs.exists("games") && rig.screen().trim().endsWith("\n>"), rig.screen());

        // edit opens the current directory or an argument folder
        rig.type("edit\n");
        rig.type("edit tools\n");
        rig.ticks(3);
        check("edit opens the current folder or a folder", rig.host.edits.equals(List.of("", "tools")),
                rig.host.edits.toString());

        // The same through the language, and the same containment rules
        expectOut("fs with folders", """
                fs.make_dir("a/b")
                out(fs.is_dir("a")) out(fs.is_dir("a/b"))
                fs.write("a/b/c.txt", "hi")
                out(table.concat(fs.list("a/b"), ","))
                fs.write("x/y/z", "deep") out(fs.is_dir("x/y"))
                fs.copy("a", "a2") out(fs.read("a2/b/c.txt"))
                fs.move("a2", "x/a3") out(fs.exists("a2")) out(fs.read("/x/a3/b/./c.txt"))
                out(fs.size("x"))
                out(fs.delete("x")) out(fs.exists("x/y/z"))
                out(pcall(fs.write, "a", "a file over a folder").ok)
                out(pcall(fs.read, "../up").ok)
                out(fs.cwd()) out(table.concat(fs.list(), ","))
                """,
                "true", "true", "c.txt", "true", "hi", "false", "hi", "6",
                "true", "false", "false", "false", "/", "a");
    }

    // ---- modules -----------------------------------------------------------------

    private static void imports() {
        Rig rig = new Rig();

        // Each file returns a value; imports of the same path run its body once per program
        rig.fs.write("lib/util", """
                local secret = 41
                count = (count or 0) + 1
                function helper() return secret + 1 end
                return { twice = function(x) return x * 2 end }
                """);
        rig.fs.write("lib/more", "import 'util' return 'more'");
        rig.fs.write("app/main", """
                local u = import "../lib/util"
                import "/lib/util"
                out(u.twice(21)) out(helper()) out(count) out(secret) out(import("/lib/more")) out(count)
                """);
        rig.type("app/main\n");
        rig.ticks(4);
        // helper() sees its own file's locals, count is one global, secret stays private
        check("import: relative to the importing file, once per program, private locals",
                rig.out.equals(List.of("42", "42", "1", "nil", "more", "1")), rig.out + "\n" + rig.screen());

        // A new program imports again
        rig.out.clear();
        rig.type("app/main\n");
        rig.ticks(4);
        check("import: a new run imports again", rig.out.equals(List.of("42", "42", "2", "nil", "more", "2")),
                rig.out.toString());

        // Circular imports are errors, not stack overflows
        rig = new Rig();
        rig.fs.write("a", "import 'b' out('a done')");
        rig.fs.write("b", "import 'a'");
        rig.type("a\n");
        rig.ticks(4);
        check("import: circular imports are reported",
                rig.screen().contains("circular import") && rig.out.isEmpty(), rig.screen());

        // Missing files and broken files: pcall sees the error, and a failed import
        // is not cached so the problem can be fixed and retried
        rig = new Rig();
        rig.fs.write("bad", "local x = = 1");
        rig.fs.write("boom", "error('kaboom')");
        rig.fs.write("main", """
                out(pcall(import, "nope").error:ends("no such file"))
                out(pcall(import, "bad").error)
                out(pcall(import, "boom").error)
                out(pcall(import, "boom").error)
                """);
        rig.type("main\n");
        rig.ticks(4);
        check("import: missing file, compile error, runtime error then retry",
                rig.out.size() == 4 && rig.out.get(0).equals("true")
                        && rig.out.get(1).startsWith("bad:1:")
                        && rig.out.get(2).equals("boom:1: kaboom")
                        && rig.out.get(3).equals("boom:1: kaboom"),
                rig.out + "\n" + rig.screen());

        // At the prompt, paths are relative to the current folder
        rig = new Rig();
        rig.fs.write("tools/num", "return 7");
        rig.type("cd tools\n");
        rig.type("brass\n");
        rig.type("import 'num' + 1\n");
        rig.ticks(5);
        check("import at the prompt is relative to the current folder", rig.screen().contains("\n8\n"),
                rig.screen());
    }

    // ---- host integration ---------------------------------------------------------

    private static void hostIntegration() {
        Rig rig = new Rig();

        // Events: queue_event and pull_event with a filter
        rig.run("os.queue_event(\"ping\", 5) local e = os.pull_event(\"ping\") out(e.data)", 10);
        check("queue_event / pull_event", rig.out.equals(List.of("5")), rig.out.toString());

        // The spec example: a message loop
        rig = new Rig();
        rig.start("""
                while true do
                  local e = os.pull_event("message")
                  print("from " .. e.sender .. ": " .. tostring(e.data))
                end
                """);
        rig.ticks(3);
        rig.m.queueEvent(Event.of("message", "sender", 3, "data", "hi"));
        rig.ticks(2);
        check("spec example: message loop", rig.screen().contains("from 3: hi")
                && rig.m.state() == Machine.State.WAITING_EVENT, rig.screen());

        // Terminate at the host's will
        rig.m.terminate();
        check("terminate", !rig.m.isProgramRunning() && rig.screen().contains("Terminated"), rig.screen());
        // Ctrl+T empties the screen before writing the stop message
        check("terminate clears the screen",
                !rig.screen().contains("from 3: hi") && rig.screen().startsWith("Terminated"), rig.screen());

        // Ctrl+T drops the drawing and the colours too
        rig = new Rig();
        rig.start("term.set_bg(term.colors.blue) term.clear() gfx.rect(1, 1, 20, 20, term.colors.red, true) while true do sleep(1) end");
        rig.ticks(3);
        rig.m.terminate();
        Terminal t = rig.m.terminal();
        check("terminate drops the drawing and the colours",
                !t.hasPixels() && t.background() == 15 && t.backgroundAt(t.width() - 1, t.height() - 1) == 15,
                rig.screen());

        // A timer wakes the program on time
        rig = new Rig();
        rig.run("local id = os.start_timer(0.5) local e = os.pull_event(\"timer\") out(e.id == id)", 50);
        check("timers", rig.out.equals(List.of("true")) && rig.ticks >= 10, rig.out + " " + rig.ticks);

        // The spec example: blink
        rig = new Rig();
        List<Double> writes = new ArrayList<>();
        rig.m.registerModule("rs", Map.of("set", (NativeFunction) (ctx, args) -> {
            writes.add(Values.checkNumber(args, 1, "set"));
            return null;
        }));
        rig.start("""
                local on = false
                while true do
                  on = not on
                  rs.set("back", on and 15 or 0)
                  sleep(0.5)
                end
                """);
        rig.ticks(25);
        check("spec example: blink", writes.size() >= 2 && writes.get(0) == 15.0 && writes.get(1) == 0.0,
                writes.toString());

        // The spec example: fib
        rig = new Rig();
        rig.run("local function fib(n) if n < 2 then return n end return fib(n-1) + fib(n-2) end\nprint(fib(20))", 100);
        check("spec example: fib(20)", rig.screen().contains("6765"), rig.screen());

        // The spec example: word count
        expectOut("spec example: word counts", """
                local counts = {}
                for _, w in ipairs(("a b a c b a"):split(" ")) do
                  counts[w] = (counts[w] or 0) + 1
                end
                for k, v in pairs(counts) do out(k .. "=" .. v) end
                """,
                "a=3", "b=2", "c=1");

        // os.reboot asks the host and ends the program
        rig = new Rig();
        rig.run("os.reboot()", 10);
        check("os.reboot asks the host", rig.host.reboots == 1 && !rig.m.isProgramRunning(),
                "reboots=" + rig.host.reboots);

        // A native function may yield to the host through a poll yield: the
        // program suspends, the host calls again every tick, and the call's
        // result is pushed when it finally answers
        rig = new Rig();
        int[] pollCalls = {0};
        rig.m.registerGlobal("wait_three", (NativeFunction) (ctx, args) ->
                Yield.poll(() -> ++pollCalls[0] >= 3 ? "ready" : Yield.NOT_READY));
        rig.run("out(wait_three())", 20);
        check("host poll yield", rig.out.equals(List.of("ready")) && pollCalls[0] == 3,
                rig.out + " calls=" + pollCalls[0]);

        // The terminal snapshot round-trips through the network encoding
        Terminal term = new Terminal(10, 4);
        term.setForeground(14);
        term.print("hello\nworld");
        term.setCursorBlink(true);
        Terminal decoded = new Terminal(1, 1);
        decoded.decode(term.encode());
        check("terminal snapshot round-trip", decoded.contents().equals(term.contents())
                        && decoded.foregroundAt(0, 1) == 14 && decoded.cursorX() == term.cursorX()
                        && decoded.cursorY() == term.cursorY() && decoded.cursorBlink(),
                decoded.contents());

        // The filesystem persists and restores with its free space intact
        MemoryFileSystem fs = new MemoryFileSystem(100L);
        fs.write("a", "hello");
        fs.write("b", "\u00e9t\u00e9");
        MemoryFileSystem restored = MemoryFileSystem.fromMap(100L, fs.toMap());
        check("filesystem persistence round-trip",
                restored.toMap().equals(fs.toMap()) && restored.free() == fs.free() && fs.size("b") == 5,
                restored.toMap() + " free=" + restored.free());

        // Folders persist too
        fs = new MemoryFileSystem(1000L);
        fs.makeDir("empty");
        fs.write("lib/util", "x");
        restored = MemoryFileSystem.fromMap(1000L, fs.toMap(), fs.dirs());
        check("folders persistence round-trip",
                restored.isDir("empty") && restored.isDir("lib") && "x".equals(restored.read("lib/util"))
                        && restored.free() == fs.free() && restored.list().equals(List.of("empty", "lib")),
                restored.toMap() + " " + restored.dirs());

        // Java <-> VM conversion
        Object converted = Values.toJava(Values.toVm(Map.of("list", List.of(1, 2, 3))));
        check("Java <-> VM conversion", converted.toString().equals("{list=[1.0, 2.0, 3.0]}"), "" + converted);
    }

    // ---- program sharing ----------------------------------------------------------

    private static void sharing() {
        FakeSharing cloud = new FakeSharing();
        // Non-ASCII, a quote, a backslash, a control character, an astral character and
        // a lone surrogate: everything a JSON string must survive
        String tricky = "print('snake') -- \"\u00e9\" \\ \u0001 \t \ud83d\ude00 " + (char) 0xd800 + " end\n";

        // upload: one program becomes a code
        Rig a = new Rig();
        a.host.sharing = cloud;
        a.fs.write("games/snake/main", tricky);
        a.fs.write("games/snake/levels/one", "1");
        a.fs.makeDir("games/snake/empty");
        a.type("upload games/snake\n");
        a.ticks(3);
        check("upload prints the code", a.screen().contains("Uploading 'snake' (")
                && a.screen().contains("Code: 2345-6789-ABCD") && a.screen().contains("download 2345-6789-ABCD")
                && a.screen().trim().endsWith(">"), a.screen());
        check("upload hands the code over", cloud.handed.equals(List.of("snake 2345-6789-ABCD"))
                && a.screen().contains("Click the code to copy it (here or in the chat)."), cloud.handed.toString());

        // download on another computer: a folder comes back whole, its texts exact
        Rig b = new Rig();
        b.host.sharing = cloud;
        b.type("download 2345-6789-abcd\n");
        b.ticks(3);
        check("download writes the folder, empty folders and exact texts",
                tricky.equals(b.fs.read("snake/main")) && "1".equals(b.fs.read("snake/levels/one"))
                        && b.fs.isDir("snake/empty") && b.screen().contains("Saved as 'snake/' (2 files)"),
                b.fs.toMap() + "\n" + b.screen());

        // Downloading never replaces, and a chosen name works
        b.type("download 23456789ABCD\n");
        b.ticks(3);
        check("download never replaces", b.screen().contains("'snake' already exists: download 2345-6789-ABCD <other name>"),
                b.screen());
        b.type("mkdir games\n");
        b.type("cd games\n");
        b.type("download 2345-6789-ABCD copy\n");
        b.ticks(5);
        check("download under another name, in the current folder", tricky.equals(b.fs.read("games/copy/main")),
                b.fs.toMap().toString());

        // A single named file upload ships the file itself, not a folder
        a.fs.write("blink", "rs.set('top', true)");
        a.type("upload blink\n");
        a.ticks(3);
        b.type("cd\n");
        b.type("download 2345-6789-ABCE\n");
        b.ticks(4);
        check("a single file", "rs.set('top', true)".equals(b.fs.read("blink"))
                && b.screen().contains("Run it: blink"), b.screen());

        // The medium itself is shared under its own name
        a.type("upload /\n");
        a.ticks(3);
        check("the whole medium is shared as 'disk'", cloud.stored.get("23456789ABCF").contains("\"name\":\"disk\"")
                && cloud.stored.get("23456789ABCF").contains("\"games/snake/levels/one\":\"1\""),
                cloud.stored.get("23456789ABCF") + "");

        // download refuses what is not a code, and explains unknown codes and missing files
        b.type("download hello\n");
        b.type("download ZZZZ-ZZZZ-ZZZZ\n");
        b.type("upload nothing\n");
        b.ticks(6);
        check("bad codes, unknown codes, missing files", b.screen().contains("'hello' is not a program code")
                && b.screen().contains("No program has this code") && b.screen().contains("No such file"), b.screen());

        // Turned off: the commands say so instead of pretending
        Rig off = new Rig();
        off.fs.write("blink", "x");
        off.type("upload blink\n");
        off.ticks(3);
        check("sharing turned off", off.screen().contains("Sharing programs is turned off on this server"),
                off.screen());

        // A program larger than one megabyte is refused before anything is sent
        Rig big = new Rig(1000000, 1024 * 1024, 4 * 1024 * 1024);
        big.host.sharing = cloud;
        big.fs.write("huge", "x".repeat(1024 * 1024 + 1));
        big.type("upload huge\n");
        big.ticks(3);
        check("1 MB at most", big.screen().contains("Too big to share: 1048577 bytes") && cloud.stored.size() == 3,
                big.screen());

        // Download checks the room left on the medium before writing
        cloud.stored.put("PPPPPPPPPPPP", "{\"format\":1,\"kind\":\"file\",\"name\":\"long\",\"text\":\""
                + "x".repeat(5000) + "\"}");
        Rig small = new Rig(1000000, 1024 * 1024, 4096);
        small.host.sharing = cloud;
        small.type("download PPPP-PPPP-PPPP\n");
        small.ticks(3);
        check("download checks the room left", small.screen().contains("Not enough room on the medium: 5000 bytes needed")
                && !small.fs.exists("long"), small.screen());

        // While the service has not answered, the prompt waits and no program starts;
        // Ctrl+T gives up waiting
        Rig wait = new Rig();
        wait.host.sharing = cloud;
        wait.fs.write("blink", "x");
        cloud.hold = new CompletableFuture<>();
        wait.type("upload blink\n");
        wait.ticks(5);
        wait.type("ls\n");
        wait.ticks(5);
        check("the prompt waits for the service",
                wait.screen().trim().endsWith("Uploading 'blink' (1 bytes)...")
                        && !wait.m.runSource("x", "out(1)"), wait.screen());
        wait.m.terminate();
        wait.ticks(3);
        check("Ctrl+T stops waiting", wait.screen().contains("...^T") && wait.screen().contains("blink\n"),
                wait.screen());
        // The old waiter must stay deaf: if the answer came now, the screen would show it
        cloud.hold.complete("23456789ABCD");
        wait.ticks(3);
        check("an answer after Ctrl+T is ignored", !wait.screen().contains("Code:"), wait.screen());

        // The reply comes when it comes, and what was typed while waiting runs after it,
        // in the order it was typed
        cloud.hold = new CompletableFuture<>();
        wait.host.language = "fr_fr";
        wait.type("download 2345-6789-ABCE copie\n");
        wait.type("ls\n");
        wait.ticks(3);
        cloud.hold.complete(cloud.stored.get("23456789ABCE"));
        wait.ticks(4);
        check("the answer comes, then what was typed meanwhile",
                wait.screen().contains("Téléchargement de 2345-6789-ABCE...\nCopié dans 'copie'")
                        && wait.screen().contains("blink  copie"), wait.screen());

        // A failure of the service is explained, not frozen
        cloud.hold = new CompletableFuture<>();
        wait.type("download 2345-6789-ABCE autre\n");
        wait.ticks(2);
        cloud.hold.completeExceptionally(new ProgramSharing.Failure(ProgramSharing.Problem.RATE_LIMITED));
        wait.ticks(2);
        check("a failure is explained", wait.screen().contains("Trop de transferts depuis ce serveur"), wait.screen());
        cloud.hold = null;

        // The service's JSON: escapes, any key order, extra whitespace and \/
        ProgramBundle fromNode = ProgramBundle.parse("{\"format\":1,\"kind\":\"folder\",\"name\":\"snake\","
                + "\"dirs\":[\"empty\",\"levels\"],\"files\":{\"levels/one\":\"1\","
                + "\"main\":\"print(\\\"hi\\\")\\n-- \u00e9 \u2713 \\u0001 \\\\ \\ud800\"}}");
        MemoryFileSystem target = new MemoryFileSystem(10000);
        fromNode.unpack(target, "snake");
        check("reads the service's JSON", "print(\"hi\")\n-- \u00e9 \u2713 \u0001 \\ \ud800".equals(target.read("snake/main"))
                && target.isDir("snake/empty") && fromNode.fileCount() == 2, target.toMap() + "");

        // What is written reads back the same, and whatever is not a valid program is refused
        ProgramBundle again = ProgramBundle.parse(fromNode.toJson());
        check("JSON round trip", again.toJson().equals(fromNode.toJson()) && again.size() == fromNode.size(),
                again.toJson());
        check("whitespace, any key order and \\/ are fine", ProgramBundle.parse(" { \"text\" : \"a\\/b\" ,\n"
                + "\"name\":\"x\", \"kind\":\"file\", \"format\": 1 } ").size() == 3, "");
        List<String> hostile = new ArrayList<>(List.of("", "[]", "null", "\"text\"", "{}",
                "{\"format\":1}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}x",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}{}",
                "{\"format\":1,\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\",\"extra\":1}",
                "{\"format\":0,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}",
                "{\"format\":\"1\",\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}",
                "{\"format\":1.5,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}",
                "{\"format\":-1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\"}",
                "{\"format\":1,\"kind\":\"link\",\"name\":\"a\",\"text\":\"x\"}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":3}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"x\",\"dirs\":[]}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"text\":\"x\",\"dirs\":[],\"files\":{}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[]}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":[]}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":{},\"files\":{}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[1],\"files\":{}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":{\"a\":1}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":{\"a\":null}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":{\"a\":\"1\",\"a\":\"2\"}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[\"a\",\"a\"],\"files\":{}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":{\"a\":\"1\",\"a/b\":\"2\"}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[\"a\"],\"files\":{\"a\":\"1\"}}",
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[\"a/b\"],\"files\":{\"a\":\"1\"}}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"unterminated}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"raw\u0001control\"}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"\\x\"}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"\\u12G4\"}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"\\u12\"}",
                "{\"format\":1,\"kind\":\"file\",\"name\":\"a\",\"text\":\"" + "x".repeat(1048577) + "\"}",
                // 200000 nested arrays: the parser must survive a crafted document, not hang
                "{\"format\":1,\"x\":" + "[".repeat(200000) + "]".repeat(200000)
                        + ",\"kind\":\"file\",\"name\":\"a\",\"text\":\"\"}",
                "{\"format\":1,\"x\":" + "[".repeat(200000) + "}"));
        // Every path rule, both in files and in dirs
        for (String bad : List.of("../x", "/x", "a/../b", "./a", "a/./b", "a//b", "a/", "", ".", "..",
                "a b", "a\\\\b", "\u00e9", "a\\u0000b",
                "x".repeat(33), "abcdefgh/".repeat(15) + "last")) {
            hostile.add("{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":{\"" + bad + "\":\"x\"}}");
            hostile.add("{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[\"" + bad + "\"],\"files\":{}}");
        }
        // A single name that is not safe alone: used by download for the local root
        for (String bad : List.of("..", ".", "", "a/b", "x".repeat(33), "semi;colon")) {
            hostile.add("{\"format\":1,\"kind\":\"file\",\"name\":\"" + bad + "\",\"text\":\"x\"}");
        }
        // And a folder of 1024 files
        StringBuilder many = new StringBuilder(
                "{\"format\":1,\"kind\":\"folder\",\"name\":\"p\",\"dirs\":[],\"files\":{");
        for (int i = 0; i < 1024; i++) {
            many.append(i == 0 ? "" : ",").append("\"f").append(i).append("\":\"\"");
        }
        hostile.add(many.append("}}").toString());
        List<String> accepted = new ArrayList<>();
        for (String text : hostile) {
            try {
                ProgramBundle.parse(text);
                accepted.add(text.length() > 120 ? text.substring(0, 120) + "..." : text);
            } catch (ProgramSharing.Failure e) {
                // Refused as damaged is the right answer; any other problem is not
                if (e.problem != ProgramSharing.Problem.DAMAGED) accepted.add(e.problem + " " + text);
            }
        }
        check("anything but a valid program is refused (" + hostile.size() + " cases)",
                accepted.isEmpty(), accepted.toString());

        // A newer format is "update your mod", not "the code is wrong": the player needs
        // to know which problem they have
        ProgramSharing.Problem newer = null;
        try {
            ProgramBundle.parse("{\"format\":2,\"kind\":\"zip\",\"blob\":{\"a\":[1,2.5e3,{\"b\":null,\"c\":true}]},\"name\":\"n\"}");
        } catch (ProgramSharing.Failure f) {
            newer = f.problem;
        }
        check("a newer format asks for a newer mod",
                newer == ProgramSharing.Problem.OUTDATED, "" + newer);

        // A download must fit completely before it writes anything
        MemoryFileSystem crowded = new MemoryFileSystem(100000);
        for (int i = 0; i < 1019; i++) crowded.write("f" + i, "");
        MemoryFileSystem source = new MemoryFileSystem(100000);
        for (int i = 0; i < 10; i++) source.write("p/f" + i, "x");
        String error = null;
        try {
            ProgramBundle.pack(source, "p", "p").unpack(crowded, "p");
        } catch (FileSystem.FsException e) {
            error = e.getMessage();
        }
        check("a medium refusing halfway keeps nothing",
                error != null && error.contains("too many files") && !crowded.exists("p")
                        && crowded.list().size() == 1019, error + "");

        // A path the file system cannot address must be refused as a whole too, not run
        // out of room two directories later with the top one already created
        error = null;
        try {
            ProgramBundle.pack(source, "p", "p").unpack(crowded,
                    "x".repeat(32) + "/" + "y".repeat(32) + "/" + "z".repeat(32) + "/" + "w".repeat(30));
        } catch (FileSystem.FsException e) {
            error = e.getMessage();
        }
        check("paths too long are refused before writing",
                error != null && error.contains("path too long") && !crowded.exists("x".repeat(32)), error + "");

        // And a medium full halfway must not keep the folders it had to make on the way
        MemoryFileSystem tight = new MemoryFileSystem(100000);
        for (int i = 0; i < 1018; i++) tight.write("f" + i, "");
        error = null;
        try {
            ProgramBundle.pack(source, "p", "p").unpack(tight, "a/b/p");
        } catch (FileSystem.FsException e) {
            error = e.getMessage();
        }
        check("the folders made on the way are removed too",
                error != null && !tight.exists("a") && tight.list().size() == 1018, tight.list().size() + " " + error);

        // Sizes are counted like the service counts them: UTF-8 bytes, a lone surrogate
        // being a byte the encoder writes as a replacement
        check("sizes counted like the service", ProgramBundle.utf8("a\u00e9\u2713\ud83d\ude00" + (char) 0xd800) == 13, "");

        // And the humans' side: normalizing what a player typed, and never accepting
        // anything that could reach a service path but is not a code
        check("codes typed by players", "ABCDEFGHJKMN".equals(ProgramBundle.normalizeCode(" abcd-efgh-jkmn "))
                && ProgramBundle.normalizeCode("ABCD-EFGH-JKM0") == null
                && ProgramBundle.normalizeCode("ABCD-EFGH-JKMNP") == null
                && ProgramBundle.normalizeCode("ABCD-EFGH-JKM") == null
                && ProgramBundle.normalizeCode("../../etc/passwd") == null
                && ProgramBundle.normalizeCode(null) == null, "");

        // The terminal text under the mouse is clickable to copy. A click anywhere on
        // the code copies it, and only the code
        String shown = "Get it anywhere: download K7M2-QX9P-4HTD";
        check("the terminal finds a code under the mouse", ProgramBundle.codeAt(shown, 26) == 26
                && ProgramBundle.codeAt(shown, 33) == 26 && ProgramBundle.codeAt(shown, 39) == 26
                && ProgramBundle.codeAt(shown, 25) == -1 && ProgramBundle.codeAt(shown, 40) == -1
                && ProgramBundle.codeAt("Code: K7M2-QX9P-4HTD", 10) == 6
                && ProgramBundle.codeAt("K7M2-QX9P-4HTD", 0) == 0, "");
        check("only codes are copied", ProgramBundle.codeAt("XK7M2-QX9P-4HTD", 5) == -1
                && ProgramBundle.codeAt("K7M2-QX9P-4HTDX", 5) == -1
                && ProgramBundle.codeAt("K7M2-QX9P-4HT0", 5) == -1
                && ProgramBundle.codeAt("k7m2-qx9p-4htd", 5) == -1
                && ProgramBundle.codeAt("K7M2QX9P4HTD", 5) == -1
                && ProgramBundle.codeAt("K7M2-QX9P-4HT", 5) == -1
                && ProgramBundle.codeAt("", 0) == -1, "");
    }

    /** A peripheral function that records every call as {@code "name arg1 arg2"} and returns {@code result}. */
    private static NativeFunction recorder(List<String> calls, String name, Object result) {
        return (ctx, args) -> {
            StringBuilder line = new StringBuilder(name);
            for (Object a : args) line.append(' ').append(Values.tostring(a));
            calls.add(line.toString());
            return result;
        };
    }

    /** A computer with the rs, display, peripheral and net modules wired to recording fakes. */
    private static Rig worldRig(String language, List<String> calls, double redstoneInput) {
        Rig rig = new Rig();
        rig.host.language = language;
        rig.m.registerModule("rs", Map.of(
                "set", recorder(calls, "rs.set", null),
                "get", recorder(calls, "rs.get", redstoneInput)));
        rig.m.registerModule("display", Map.of("set", recorder(calls, "display.set", null)));
        VmTable device = new VmTable();
        device.set("set", recorder(calls, "set", null));
        device.set("detected", recorder(calls, "detected", true));
        device.set("count", recorder(calls, "count", 10.0));
        device.set("speed", recorder(calls, "speed", 16.0));
        device.set("set_speed", recorder(calls, "set_speed", null));
        rig.m.registerModule("peripheral", Map.of("wrap", (NativeFunction) (ctx, args) -> device));
        rig.m.registerModule("net", Map.of(
                "id", recorder(calls, "net.id", 3.0),
                "broadcast", recorder(calls, "broadcast", 2.0),
                "receive", (NativeFunction) (ctx, a) -> Yield.event("message")));
        rig.m.boot();
        return rig;
    }

    /**
     * Every answer {@code examples} gives, and every example's behaviour: each one is
     * compiled, then run with fake modules, in English and in French.
     */
    private static void examplesAndPower() {
        // They are first of all something a player reads, one line to a principle
        for (Examples.Example example : Examples.ALL) {
            for (boolean french : new boolean[]{false, true}) {
                String line = example.name() + " - " + example.description(french);
                check("example " + example.name() + " fits a teletype line", line.length() <= 40, line);
                // And they compile in both languages, with no language marker left behind
                String source = example.source(french);
                String name = "example " + example.name() + (french ? " (fr)" : " (en)");
                boolean clean = !source.contains("--en") && !source.contains("--fr") && !source.contains("--@");
                String error = null;
                try {
                    Compiler.compile(source, example.name());
                } catch (CompileError e) {
                    error = e.getMessage();
                }
                check(name + " compiles", clean && error == null, error + "\n" + source);
            }
        }

        // And they speak the player's language as well
        String hello = Examples.find("hello").source(true);
        check("examples are localized", hello.contains("Comment t'appelles-tu") && !hello.contains("What is your name")
                && Examples.find("hello").source(false).contains("-- Your first program"), hello);

        // examples lists only what its computer can honour, the rest with a reason
        List<String> calls = new ArrayList<>();
        Rig rig = new Rig();
        rig.type("examples\n");
        rig.ticks(3);
        check("examples lists only what the computer can run", rig.screen().contains("hello - ")
                && !rig.screen().contains("talk - ") && rig.screen().contains("5 more on a minicomputer"), rig.screen());

        // Copying: under their name, never twice in place
        rig.type("examples blink\n");
        rig.ticks(3);
        rig.type("examples blink\n");
        rig.ticks(3);
        check("examples copies onto the medium once", rig.fs.exists("blink")
                && rig.screen().contains("already exists"), rig.screen());
        rig.type("examples blink lamp\n");
        rig.ticks(3);
        check("examples under another name", rig.fs.exists("lamp"), rig.fs.list().toString());

        // A smartphone has neither rs, nor peripherals, nor a display: none of what it
        // offers may depend on them
        Rig handheld = new Rig();
        handheld.host.handheld = true;
        handheld.type("examples\n");
        handheld.ticks(3);
        handheld.type("examples blink\n");
        handheld.ticks(3);
        check("a smartphone offers no example that needs rs, peripheral or display",
                handheld.screen().contains("hello - ") && !handheld.screen().contains("blink - ")
                        && !handheld.screen().contains("stock - ")
                        && handheld.screen().contains("need a placed computer")
                        && handheld.screen().contains("a smartphone has no rs")
                        && !handheld.fs.exists("blink"), handheld.screen());

        // hello runs through the shell
        rig = worldRig("en_us", calls, 0);
        rig.fs.write("hello", Examples.find("hello").source(false));
        rig.type("hello\nAda\n");
        rig.ticks(100);
        check("example hello runs", rig.screen().contains("Hello, Ada!") && rig.screen().contains("1..."), rig.screen());

        // Every modded example: the calls it must make
        String[][] expectations = {
                {"blink", "rs.set top true", "rs.set top false"},
                {"sequencer", "rs.set left 15", "rs.set right 15"},
                {"clock", "display.set", ""},
                {"stock", "count", "rs.set top true"},
                {"speed", "set_speed 16", "speed"},
                {"traffic", "set green", "set red_amber"},
                {"talk", "broadcast hi", ""},
        };
        for (String[] expected : expectations) {
            calls.clear();
            rig = worldRig("fr_fr", calls, 0);
            rig.fs.write(expected[0], Examples.find(expected[0]).source(true));
            rig.type(expected[0] + "\nhi\n");
            rig.ticks(600);
            String joined = String.join(" | ", calls);
            boolean clean = !rig.screen().contains(expected[0] + ":");
            check("example " + expected[0] + " runs", clean
                            && joined.contains(expected[1]) && joined.contains(expected[2]),
                    joined + "\n" + rig.screen());
        }

        // buttons draws its controls and reacts only to clicks on the terminal
        calls.clear();
        rig = worldRig("fr_fr", calls, 0);
        rig.fs.write("buttons", Examples.find("buttons").source(true));
        rig.type("buttons\n");
        rig.ticks(5);
        boolean drawn = rig.screen().contains("Lampe gauche") && rig.screen().contains("OFF");
        boolean listening = rig.m.wantsClicks();
        rig.m.queueEvent(Event.of("click", "x", 5.0, "y", 3.0, "button", 1.0, "source", "monitor"));
        rig.m.queueEvent(Event.of("click", "x", 40.0, "y", 5.0, "button", 1.0, "source", "terminal"));
        rig.ticks(5);
        check("example buttons switches the clicked output only", drawn && listening
                        && String.join(" | ", calls).equals("rs.set left true")
                        && rig.screen().contains("ON"),
                calls + " listening=" + listening + "\n" + rig.screen());

        // devices maps the faces and opens a device when its line is clicked
        rig = new Rig();
        rig.host.language = "fr_fr";
        VmTable chest = new VmTable();
        chest.set("type", (NativeFunction) (ctx, a) -> "inventory");
        chest.set("count", (NativeFunction) (ctx, a) -> 5.0);
        chest.set("size", (NativeFunction) (ctx, a) -> 27.0);
        rig.m.registerModule("rs", Map.of(
                "sides", (NativeFunction) (ctx, a) -> VmTable.of("front", "back", "left",
                                                                  "right", "top", "bottom"),
                // Only the top face receives a signal
                "get", (NativeFunction) (ctx, a) -> "top".equals(a[0]) ? 15.0 : 0.0,
                "get_output", (NativeFunction) (ctx, a) -> 0.0));
        rig.m.registerModule("peripheral", Map.of(
                "list", (NativeFunction) (ctx, a) -> VmTable.of("left"),
                "wrap", (NativeFunction) (ctx, a) -> "left".equals(a[0]) ? chest : null));
        rig.m.boot();
        rig.fs.write("devices", Examples.find("devices").source(true));
        rig.type("devices\n");
        rig.ticks(20);
        String faces = rig.screen();
        rig.m.queueEvent(Event.of("click", "x", 3.0, "y", 9.0, "button", 1.0, "source", "terminal"));
        rig.ticks(20);
        String detail = rig.screen();
        rig.type("q");
        rig.ticks(20);
        check("example devices maps the faces and opens a device", faces.contains("Gauche")
                        && faces.contains("Inventaire") && faces.contains("reçoit 15")
                        && detail.contains("peripheral.wrap(\"left\")") && detail.contains("count()")
                        && !rig.m.isProgramRunning(),
                faces + "\n" + detail);

        // minecraft: the title, the world, then a click that mines the block under Steve
        rig = worldRig("en_us", calls, 0);
        // The same world each run: one with Steve in a tree's leaves falls by two blocks
        rig.m.random().setSeed(1);
        rig.fs.write("minecraft", Examples.find("minecraft").source(false));
        rig.type("minecraft\n");
        rig.ticks(5);
        boolean title = rig.m.terminal().pixelAt(0, 0) == 12 || rig.m.terminal().hasPixels();
        boolean help = rig.screen().contains("Arrows, Q or D: walk");
        rig.type("x");
        rig.ticks(300);
        int[] head = steve(rig.m.terminal());
        boolean world = head != null && rig.m.terminal().pixelAt(0, 153) == 7;
        if (head != null) {
            rig.m.queueEvent(Event.of("click", "x", 1.0, "y", 1.0, "px", head[0] + 5.0,
                    "py", head[1] + 21.0, "button", 1.0, "source", "terminal"));
            rig.ticks(40);
        }
        int[] after = steve(rig.m.terminal());
        // Steve fell by one block: the mining happened and gravity applied
        check("example minecraft: a world, mining and gravity", title && help && world
                        && after != null && after[1] == head[1] + 8 && !rig.screen().contains("minecraft:"),
                Arrays.toString(head) + " " + Arrays.toString(after) + "\n" + rig.screen());

        // An example too heavy for the computer is refused with a reason
        rig = new Rig();
        rig.type("examples minecraft\n");
        rig.ticks(3);
        check("an example too heavy for the computer is refused",
                rig.screen().contains("needs a personal computer") && !rig.fs.exists("minecraft"), rig.screen());

        // A program waiting on redstone asks for no clicks, and neither does the prompt
        rig = new Rig();
        rig.run("os.pull_event('redstone')", 3);
        check("a program waiting for something else does not take clicks",
                !rig.m.wantsClicks() && !new Rig().m.wantsClicks(), "");

        // counter counts a redstone pulse
        calls.clear();
        rig = worldRig("en_us", calls, 15);
        rig.fs.write("counter", Examples.find("counter").source(false));
        rig.type("counter\n");
        rig.ticks(3);
        rig.m.queueEvent(new Event("redstone"));
        rig.ticks(3);
        check("example counter counts a pulse", rig.screen().contains("Pulses: 1"), rig.screen());

        // listen: a message is shown and drives the output
        rig = worldRig("en_us", calls, 0);
        rig.fs.write("listen", Examples.find("listen").source(false));
        rig.type("listen\n");
        rig.ticks(3);
        rig.m.queueEvent(Event.of("message", "sender", 5.0, "channel", "chat", "data", "on", "via", "radio"));
        rig.ticks(3);
        check("example listen shows and obeys", rig.screen().contains("#5 (radio): on")
                && calls.contains("rs.set top true"), calls + "\n" + rig.screen());

        pong();

        // help is in the player's language
        rig = new Rig();
        rig.host.language = "fr_fr";
        rig.m.boot();
        rig.type("help\n");
        rig.ticks(3);
        check("help speaks the player's language", rig.screen().contains("Tapez help pour commencer")
                && rig.screen().contains("examples"), rig.screen());

        // A line being edited is cancelled by Ctrl+T, with feedback like terminate
        rig = new Rig();
        rig.type("brass\n");
        rig.ticks(2);
        rig.type("1 +");
        rig.ticks(2);
        rig.m.terminate();
        rig.ticks(2);
        rig.type("ls\n");
        rig.ticks(2);
        check("stop at the prompt drops the line and leaves the interpreter",
                rig.screen().contains("^T") && rig.screen().contains("bytes free") && !rig.m.isProgramRunning(),
                rig.screen());

        // Halting the machine publishes one blank screen
        rig = new Rig();
        rig.ticks(2);
        int before = rig.host.terminalChanges;
        rig.m.shutdown();
        check("shutdown publishes the blank screen",
                rig.host.terminalChanges > before && rig.screen().isBlank(), rig.screen());
    }

    /** Wires a fake net module that delivers messages to the peer machine. */
    private static void link(Rig rig, int id, Rig[] peer, int peerId) {
        NativeFunction send = (ctx, a) -> {
            Object data = Values.toJava(Values.arg(a, a.length > 2 ? 1 : 0));
            String channel = Values.tostring(a.length > 2 ? a[2] : (a.length > 1 ? a[1] : "default"));
            peer[0].m.queueEvent(Event.of("message", "sender", (double) id, "channel", channel, "data", data, "via", "wifi"));
            return true;
        };
        rig.m.registerModule("net", Map.of(
                "id", (NativeFunction) (ctx, a) -> (double) id,
                "send", send,
                "broadcast", (NativeFunction) (ctx, a) -> send.call(ctx, new Object[]{peerId, a[0], a.length > 1 ? a[1] : "default"}),
                "receive", (NativeFunction) (ctx, a) -> a.length > 0
                        ? Yield.event("message", Math.max(1, (int) Math.ceil(Values.checkNumber(a, 0, "receive") * 20)))
                        : Yield.event("message")));
    }

    private static void pong() {
        Rig host = new Rig(), guest = new Rig();
        guest.host.language = "fr_fr";
        Rig[] gPeer = {guest}, hPeer = {host};
        link(host, 1, gPeer, 2);
        link(guest, 2, hPeer, 1);
        host.fs.write("pong", Examples.find("pong").source(false));
        guest.fs.write("pong", Examples.find("pong").source(true));
        host.m.boot();
        guest.m.boot();
        host.type("pong host\n");
        host.ticks(5);
        guest.type("pong join\n");
        boolean played = false;
        for (int t = 0; t < 4000 && (host.m.isProgramRunning() || guest.m.isProgramRunning()); t++) {
            // The guest moves its paddle down, then up, over and over
            if (t % 7 == 0) guest.key(t % 140 < 70 ? "down" : "up");
            host.tick();
            guest.tick();
            played |= guest.screen().contains("#") && guest.screen().contains("O") && host.screen().contains("=====");
        }
        String both = host.screen() + "\n----\n" + guest.screen();
        check("pong: both screens show the game", played, both);
        check("pong: the game ends with one winner",
                !host.m.isProgramRunning() && !guest.m.isProgramRunning()
                        && host.screen().contains("You win!") != guest.screen().contains("Gagn\u00e9 !"),
                both);
    }

    // ---- editor ---------------------------------------------------------------------

    private static CodeBuffer buffer(String text, int line, int col) {
        CodeBuffer b = new CodeBuffer(text, 64 * 1024);
        b.moveTo(new CodeBuffer.Pos(line, col), false);
        return b;
    }

    /**
     * Finds Steve: the first run of eight pixels of colour 9, and returns the point
     * eight rows above its start, or null.
     */
    private static int[] steve(Terminal t) {
        for (int y = 0; y < t.pixelHeight(); y++) {
            for (int x = 0; x + 7 < t.pixelWidth(); x++) {
                int run = 0;
                while (run < 8 && t.pixelAt(x + run, y) == 9) run++;
                if (run == 8) return new int[]{x, y - 8};
            }
        }
        return null;
    }

    /** Where a character sits on the terminal, {@code [col, row]}, or null. */
    private static int[] find(String screen, char c) {
        String[] rows = screen.split("\n", -1);
        for (int y = 0; y < rows.length; y++) {
            int x = rows[y].indexOf(c);
            if (x >= 0) return new int[]{x, y};
        }
        return null;
    }

    private static void typeInto(CodeBuffer b, String text) {
        for (char c : text.toCharArray()) b.type(c);
    }

    private static List<String> labels(Completions.Result result) {
        return result.items().stream().map(Completions.Item::label).toList();
    }

    /**
     * Everything drawn on the monitor: the drawing reaches the clients unchanged, nothing
     * exists on a teletype, and drawing is paid for with the program's own instructions.
     */
    private static void graphics() {
        // Nothing exists on a terminal without a screen
        {
            Machine m = new Machine(new MachineSpec(1, 1000, 64 * 1024, 40, 14, false), new FakeHost());
            m.boot();
            check("gfx: no drawing on the teletype", !m.globalNames().contains("gfx"), "");
        }

        // Every call, and what the screen holds afterwards
        Rig rig = new Rig();
        rig.run("""
                local s = gfx.size()
                out(s.w .. 'x' .. s.h)
                gfx.rect(10, 10, 20, 10, 'red', true)
                gfx.rect(40, 10, 20, 10, term.colors.blue)
                gfx.circle(100, 50, 8, 'yellow', true)
                gfx.circle(140, 50, 8, 'lime')
                gfx.line(1, 100, 50, 100, 'white', 3)
                gfx.triangle(200, 10, 220, 40, 180, 40, 'green', true)
                out(gfx.text(1, 120, 'Hi 42', 'orange', 2))
                gfx.image(300, 1, {'0f', '.e'}, 2, true)
                gfx.rect(250, 100, 30, 30, 'black')
                gfx.fill(260, 110, 'cyan')
                out(gfx.get_pixel(15, 15))
                out(gfx.get_pixel(1, 1))""", 200);
        Terminal t = rig.m.terminal();
        check("gfx: size and calls", rig.out.equals(List.of("480x171", "38", "14", "nil")), rig.out + "\n" + rig.screen());
        check("gfx: filled and outlined rectangles", t.pixelAt(14, 14) == 14 && t.pixelAt(39, 9) == 11 && t.pixelAt(49, 14) == -1, "");
        check("gfx: disc and ring", t.pixelAt(99, 49) == 4 && t.pixelAt(106, 49) == 4 && t.pixelAt(139, 49) == -1 && t.pixelAt(147, 49) == 5, "");
        check("gfx: thick line and triangle", t.pixelAt(25, 98) == 0 && t.pixelAt(25, 100) == 0
                && t.pixelAt(199, 35) == 13 && t.pixelAt(181, 12) == -1, "");
        check("gfx: text and mirrored image", t.pixelAt(0, 119) == 1 && t.pixelAt(299, 0) == 15
                && t.pixelAt(301, 0) == 0 && t.pixelAt(299, 2) == 14 && t.pixelAt(301, 2) == -1, "");
        // The bucket fills inside the black border and stops there
        check("gfx: the paint bucket stays inside the border", t.pixelAt(259, 109) == 9
                && t.pixelAt(249, 99) == 15 && t.pixelAt(285, 109) == -1, "");

        // The paint travels: a client's screen is the machine's screen, diff or snapshot
        Terminal copy = new Terminal(80, 19);
        copy.decode(t.encode());
        t.encodeUpdate();
        boolean same = copy.pixelAt(99, 49) == 4 && copy.pixelAt(0, 0) == -1;
        rig.run("gfx.pixel(5, 5, 'magenta') gfx.scroll(10, 0)", 50);
        byte[] update = t.encodeUpdate();
        copy.decode(update);
        check("gfx: updates carry only the changed rows", same && copy.pixelAt(14, 4) == 2
                && copy.pixelAt(109, 49) == 4, "");

        // A pixel resends one row, not the whole picture
        rig.run("gfx.pixel(1, 1, 'red')", 50);
        int small = t.encodeUpdate().length;
        int none = t.encodeUpdate().length;
        int full = t.encode().length;
        check("gfx: a pixel resends one row, not the picture", small - none < (full - none) / 10,
                small + " and " + full + " over " + none);

        rig.run("gfx.clear()", 50);
        copy.decode(t.encodeUpdate());
        check("gfx: clearing reaches the clients", !copy.hasPixels(), "");
        rig.run("gfx.pixel(1, 9, 'red')", 50);
        copy.decode(t.encodeUpdate());
        rig.run("gfx.clear() gfx.pixel(1, 1, 'red')", 50);
        copy.decode(t.encodeUpdate());
        check("gfx: a screen cleared and drawn again reaches the clients whole",
                copy.pixelAt(0, 8) == -1 && copy.pixelAt(0, 0) == 14, "");

        // Scrolling a rectangle moves only what is inside it
        rig.run("gfx.rect(1, 1, 4, 4, 'red', true) gfx.rect(1, 10, 4, 4, 'blue', true) gfx.scroll(5, 0, 1, 1, 20, 8)", 50);
        check("gfx: scrolling a rectangle leaves the rest", t.pixelAt(5, 0) == 14 && t.pixelAt(0, 0) == -1
                && t.pixelAt(0, 9) == 11, "");

        Rig q = new Rig().run("gfx.rect(1, 1, 5, 5, 'purpel')", 50);
        check("gfx: unknown colours are explained", q.screen().contains("unknown colour 'purpel'"), q.screen());

        // True colours: '#rrggbb' is painted and read back as it was given
        Rig hex = new Rig().run("""
                gfx.rect(1, 1, 4, 4, '#FF8800', true)
                gfx.pixel(10, 1, 'red')
                out(gfx.get_pixel(1, 1))
                out(gfx.get_pixel(10, 1))
                gfx.pixel(20, 1, gfx.get_pixel(1, 1))
                out(gfx.get_pixel(20, 1))
                gfx.fill(2, 2, '#123456')
                out(gfx.get_pixel(4, 4))""", 50);
        Terminal ht = hex.m.terminal();
        check("gfx: \"#rrggbb\" colours are drawn and read back",
                hex.out.equals(List.of("#ff8800", "14", "#ff8800", "#123456"))
                        && ht.pixelAt(0, 0) == 0x1123456 && ht.pixelAt(9, 0) == 14, hex.out + "\n" + hex.screen());
        // And they travel: the client receives the same picture, colour for colour
        Terminal hexCopy = new Terminal(80, 19);
        hexCopy.decode(ht.encode());
        check("gfx: true colours reach the clients",
                hexCopy.pixelAt(3, 3) == 0x1123456 && hexCopy.pixelAt(19, 0) == 0x1FF8800
                        && hexCopy.pixelAt(9, 0) == 14 && hexCopy.pixelAt(30, 30) == -1, "");

        // Packed screens come back whole
        screenEncoding();

        // A 16-colour screen shows a true colour as the nearest colour of the palette
        boolean palette = true;
        for (int c = 0; c < 16; c++) {
            palette &= Terminal.nearest(c) == c && Terminal.nearest(0x1000000 | Terminal.PALETTE[c]) == c;
        }
        int[][] closest = {
                {0xFF0000, 14}, {0x00FF00, 5}, {0x0000FF, 11}, {0xFFFFFF, 0},
                {0x000000, 15}, {0xFF8800, 1}, {0x804000, 12}, {0x00FFFF, 9},
                {0x008080, 9},
        };
        StringBuilder wrong = new StringBuilder();
        for (int[] tc : closest) {
            if (Terminal.nearest(0x1000000 | tc[0]) != tc[1]) {
                wrong.append(String.format("#%06x -> %s ", tc[0], Terminal.COLOR_NAMES[Terminal.nearest(0x1000000 | tc[0])]));
            }
        }
        check("gfx: 16-colour screens show the nearest colour", palette && wrong.isEmpty(), wrong.toString());

        // A bad hex string is explained
        Rig badHex = new Rig().run("gfx.pixel(1, 1, '#12345')", 50);
        check("gfx: a bad \"#rrggbb\" is explained", badHex.screen().contains("unknown colour '#12345'"), badHex.screen());

        // Drawing is paid for: twenty full clears cannot finish in the budget of one tick
        Rig busy = new Rig(100, 1024 * 1024, 4096);
        busy.run("for i = 1, 20 do gfx.clear('red') end out('done')", 400);
        check("gfx: drawing costs instructions", busy.out.contains("done") && busy.ticks > 20, "ticks " + busy.ticks);

        videos();
    }

    /** Video windows on the screen: shown, moved, limited, sent to the clients and dropped. */
    private static void videos() {
        Terminal t = new Terminal(10, 4);
        Graphics.rect(t, 0, 0, 60, 36, 14, true, 0);
        t.encodeUpdate();
        int version = t.pixelVersion();

        // A window erases the drawing under it
        boolean shown = t.showVideo(7, 5, 3, 20, 10);
        check("video: a window erases the drawing under it", shown
                && t.videos().equals(List.of(new Terminal.Video(7, 5, 3, 20, 10)))
                && t.pixelAt(5, 3) == -1
                && t.pixelAt(24, 12) == -1
                && t.pixelAt(4, 3) == 14 && t.pixelAt(25, 12) == 14
                && t.pixelVersion() != version, t.videos().toString());

        // The same window again wipes nothing drawn since
        Graphics.rect(t, 10, 5, 3, 3, 4, true, 0);
        t.encodeUpdate();
        version = t.pixelVersion();
        t.showVideo(7, 5, 3, 20, 10);
        check("video: the same window again keeps what was drawn over it",
                t.pixelAt(11, 6) == 4 && t.pixelVersion() == version && t.videos().size() == 1, "");

        // Showing it again with a different rectangle moves it, cut to the screen
        t.showVideo(7, -10, -10, 1000, 1000);
        check("video: showing a camera again moves its window, cut to the screen",
                t.videos().equals(List.of(new Terminal.Video(7, 0, 0, 60, 36)))
                        && t.pixelAt(59, 35) == -1, t.videos().toString());

        // Four windows at most: the fifth is refused
        boolean four = t.showVideo(1, 0, 0, 5, 5) && t.showVideo(2, 0, 0, 5, 5)
                && t.showVideo(3, 0, 0, 5, 5);
        boolean fifth = t.showVideo(4, 0, 0, 5, 5);
        check("video: four windows at most", four && !fifth && t.videos().size() == 4, t.videos().toString());

        // The windows reach a client's copy, in a snapshot and in an update
        Terminal copy = new Terminal(10, 4);
        copy.decode(t.encode());
        t.hideVideo(2);
        t.showVideo(3, 100, 100, 5, 5);
        Terminal.Video moved = new Terminal.Video(1, 1, 2, 3, 4);
        t.showVideo(1, 1, 2, 3, 4);
        boolean full = copy.videos().size() == 4;
        copy.decode(t.encodeUpdate());
        check("video: the windows travel with the screen", full
                && copy.videos().equals(List.of(new Terminal.Video(7, 0, 0, 60, 36), moved)),
                copy.videos().toString());

        // Clearing the drawing drops the windows, on the clients too
        t.clearPixels();
        copy.decode(t.encodeUpdate());
        check("video: clearing the drawing drops the windows", t.videos().isEmpty() && copy.videos().isEmpty(), "");

        // A reset takes the windows with it too
        t.showVideo(9, 0, 0, 6, 9);
        t.reset();
        check("video: a reset drops the windows", t.videos().isEmpty(), "");
    }

    private static void editor() {
        CodeBuffer b;

        // Enter after "then" opens a block and writes its end
        b = buffer("if x then", 0, 9);
        b.newline();
        check("editor: Enter after then indents and writes end", b.text().equals("if x then\n  \nend")
                && b.cursor().line() == 1 && b.cursor().col() == 2, b.text() + " " + b.cursor());

        // But not when the block is already closed
        b = buffer("if x then\nend", 0, 9);
        b.newline();
        check("editor: no second end when the block is closed", b.text().equals("if x then\n  \nend"), b.text());

        // Enter after a function header
        b = buffer("local function f(a)", 0, 19);
        b.newline();
        check("editor: Enter after a function header", b.text().equals("local function f(a)\n  \nend"), b.text());

        // Splitting a line keeps the rest on the new line
        b = buffer("if x then foo()", 0, 10);
        b.newline();
        check("editor: Enter in the middle of a line keeps the code on the new line",
                b.text().equals("if x then \n  foo()"), b.text());

        // Empty table between braces
        b = buffer("t = {}", 0, 5);
        b.newline();
        check("editor: Enter between braces", b.text().equals("t = {\n  \n}") && b.cursor().line() == 1, b.text());

        // "end" goes back to its block's indentation
        b = buffer("if x then\n  print(1)\n  ", 2, 2);
        typeInto(b, "end");
        check("editor: end goes back to its block", b.line(2).equals("end"), "[" + b.line(2) + "]");

        // Only the end word is taken, not an identifier that starts with it
        typeInto(b, "point = 1");
        check("editor: endpoint gets its indentation back", b.line(2).equals("  endpoint = 1"), "[" + b.line(2) + "]");

        // elseif joins its if
        b = buffer("if x then\n  print(1)\n  ", 2, 2);
        typeInto(b, "elseif");
        check("editor: elseif stays with its if", b.line(2).equals("elseif"), "[" + b.line(2) + "]");

        // Brackets pair, and closers are stepped over
        b = buffer("", 0, 0);
        typeInto(b, "print(");
        check("editor: brackets close in pairs", b.text().equals("print()") && b.cursor().col() == 6, b.text());
        typeInto(b, "\"hi\")");
        check("editor: quotes pair and closers are stepped over",
                b.text().equals("print(\"hi\")") && b.cursor().col() == 11, b.text() + " " + b.cursor());

        // Backspace between a fresh pair removes both
        b = buffer("", 0, 0);
        typeInto(b, "(");
        b.backspace(false);
        check("editor: backspace removes an empty pair", b.text().isEmpty(), b.text());

        // The quote that closes a string is not doubled
        b = buffer("print(\"it", 0, 9);
        typeInto(b, "\"");
        check("editor: closing quote of a string is not doubled", b.text().equals("print(\"it\""), b.text());

        // Tab indents, Shift+Tab outdents
        b = buffer("a\nb", 0, 0);
        b.selectAll();
        b.tab();
        check("editor: Tab indents the selected lines", b.text().equals("  a\n  b"), b.text());
        b.untab();
        check("editor: Shift+Tab outdents them", b.text().equals("a\nb"), b.text());

        // With no selection, Tab inserts two spaces
        b = buffer("x", 0, 0);
        b.tab();
        check("editor: Tab inserts two spaces", b.text().equals("  x"), b.text());

        // Backspace in the indentation lowers by one level
        b = buffer("    x", 0, 4);
        b.backspace(false);
        check("editor: backspace in the indentation removes a level", b.text().equals("  x"), b.text());

        // Comment out and back
        b = buffer("a\n  b", 0, 0);
        b.selectAll();
        b.toggleComment();
        check("editor: Ctrl+/ comments lines out", b.text().equals("-- a\n--   b"), b.text());
        b.toggleComment();
        check("editor: Ctrl+/ again comments them back in", b.text().equals("a\n  b"), b.text());

        // Undo removes a typed word, redo brings it back
        b = buffer("", 0, 0);
        typeInto(b, "abc");
        b.undo();
        boolean gone = b.text().isEmpty();
        b.redo();
        check("editor: undo and redo a typed word", gone && b.text().equals("abc"), b.text());

        // Alt+Down swaps the line with the one below
        b = buffer("a\nb\nc", 0, 0);
        b.moveLines(1);
        check("editor: Alt+Down moves the line", b.text().equals("b\na\nc") && b.cursor().line() == 1, b.text());

        // Typing stops at the free space of the medium
        CodeBuffer small = new CodeBuffer("", 3);
        typeInto(small, "abcd");
        check("editor: never grows past the free space of the medium", small.text().equals("abc"), small.text());

        // Ctrl+F finds every match, ignoring case
        List<CodeBuffer.Pos> found = Search.find(List.of("Print(x)", "  print print", "nothing"), "print", 10);
        check("editor: Ctrl+F finds every match, ignoring case",
                found.toString().equals("[Pos[line=0, col=0], Pos[line=1, col=2], Pos[line=1, col=8]]"), found.toString());
        check("editor: Ctrl+F finds no overlapping matches",
                Search.find(List.of("aaaa"), "aa", 10).size() == 2, "");

        // Ctrl+Shift+F keeps only a piece of a long line around its match, and stops at its limit
        ArrayList<Search.Match> matches = new ArrayList<>();
        String longLine = "x".repeat(300) + "needle" + "y".repeat(300);
        boolean complete = Search.search("dir/long", List.of("", longLine), "NEEDLE", matches);
        Search.Match match = matches.isEmpty() ? null : matches.getFirst();
        check("editor: Ctrl+Shift+F cuts a long line around its match", complete && match != null
                        && match.line() == 1 && match.col() == 300 && match.text().length() == 120
                        && (match.text().substring(match.col() - match.textStart()).startsWith("needle")),
                String.valueOf(match));
        matches.clear();
        complete = Search.search("many", List.of("a ".repeat(600)), "a", matches);
        check("editor: Ctrl+Shift+F stops at its limit and says so",
                !complete && matches.size() == 500, String.valueOf(matches.size()));
        // The search sees the text as the editor shows it, tabs included
        check("editor: the search sees tabs as the editor shows them",
                CodeBuffer.split("\tx").getFirst().equals("  x"), "");

        // The interpreter completes library members
        Rig rig = new Rig();
        rig.type("brass\n");
        rig.ticks(3);
        rig.type("term.set_c");
        rig.key("tab");
        rig.ticks(3);
        check("interpreter: Tab completes library members", rig.screen().contains("brass> term.set_cursor"),
                rig.screen());

        // And the shell completes example names
        rig = new Rig();
        rig.type("examples bl");
        rig.key("tab");
        rig.ticks(3);
        check("shell: Tab completes example names", rig.screen().contains("> examples blink"), rig.screen());

        // Completion in the editor
        List<String> names = List.of("print", "rs", "rs.get", "term", "term.colors", "term.colors.red",
                "term.set_cursor", "term.write");
        Completions completions = new Completions(names);
        b = buffer("term.", 0, 5);
        List<String> members = labels(completions.at(b, false));
        check("completion: library members after the dot",
                members.containsAll(List.of("write", "set_cursor", "colors")) && !members.contains("print"),
                members.toString());
        b = buffer("te", 0, 2);
        Completions.Result result = completions.at(b, false);
        check("completion: libraries by prefix",
                !result.items().isEmpty() && result.items().getFirst().label().equals("term")
                        && result.items().getFirst().kind() == Completions.Kind.LIBRARY,
                labels(result).toString());
        b = buffer("term.colors.", 0, 12);
        check("completion: nested tables", labels(completions.at(b, false)).contains("red"),
                labels(completions.at(b, false)).toString());
        b = buffer("local light = peripheral.wrap(\"left\")\nlight.", 1, 6);
        List<String> methods = labels(completions.at(b, false));
        check("completion: peripheral methods on a wrapped object",
                methods.containsAll(List.of("set", "count", "speed", "read")), methods.toString());
        b = buffer("local counter = 0\ncou", 1, 3);
        check("completion: names of the file", labels(completions.at(b, false)).contains("counter"),
                labels(completions.at(b, false)).toString());
        b = buffer("print(\"te", 0, 9);
        check("completion: nothing inside a string", completions.at(b, false).items().isEmpty(),
                labels(completions.at(b, false)).toString());
        b = buffer("-- te", 0, 5);
        check("completion: nothing inside a comment", completions.at(b, false).items().isEmpty(), "");
        b = buffer("x = a ..", 0, 8);
        check("completion: nothing after the concatenation", completions.at(b, false).items().isEmpty(), "");

        // The signature of the call being typed
        b = buffer("term.set_cursor(1, ", 0, 19);
        Completions.Signature signature = completions.signatureAt(b);
        check("signature: the argument being typed",
                signature != null && signature.name().equals("term.set_cursor") && signature.active() == 1
                        && signature.parameters().equals(List.of("x", "y")), String.valueOf(signature));

        // Hovering a name shows its documentation
        b = buffer("term.set_cursor(1, 1) print(\"term.write\") -- math.pi", 0, 0);
        Completions.Hover hover = completions.hoverAt(b, 0, 8);
        check("hover: a library member",
                hover != null && hover.name().equals("term.set_cursor") && hover.start() == 5 && hover.end() == 15
                        && hover.docs().getFirst().signature().equals("(x, y)") && hover.available(),
                String.valueOf(hover));
        hover = completions.hoverAt(b, 0, 2);
        check("hover: a library",
                hover != null && hover.name().equals("term") && hover.kind() == Completions.Kind.LIBRARY,
                String.valueOf(hover));
        hover = completions.hoverAt(b, 0, 23);
        check("hover: a global function", hover != null && hover.name().equals("print"), String.valueOf(hover));
        check("hover: nothing in strings and comments",
                completions.hoverAt(b, 0, 30) == null && completions.hoverAt(b, 0, 50) == null, "");
        check("hover: library members and examples documented",
                completions.membersOf("term").contains("write")
                        && !hover.docs().getFirst().example(true).isEmpty(),
                completions.membersOf("term").toString());
        b = buffer("local light = peripheral.find(\"traffic_light\")\nlight.get()\nlocal x = peripheral.wrap(\"left\")\nx.get()\nfunction x.read() end\nlocal s = (\"a\"):upper()\nnet.send(1, \"hi\")",
                0, 0);
        hover = completions.hoverAt(b, 1, 7);
        check("hover: method of a found peripheral",
                hover != null && hover.docs().size() == 1
                        && hover.docs().getFirst().name().equals("@traffic_light.get"), String.valueOf(hover));
        hover = completions.hoverAt(b, 3, 3);
        check("hover: method of any peripheral",
                hover != null && hover.docs().stream().map(ApiDocs.Doc::name).toList()
                        .containsAll(List.of("@traffic_light.get", "@redstone_link.get", "@inventory.get", "@stock_ticker.get")),
                String.valueOf(hover));
        check("hover: not on a function of the program", completions.hoverAt(b, 4, 12) == null, "");
        hover = completions.hoverAt(b, 5, 18);
        check("hover: string method", hover != null && hover.name().equals("string.upper"), String.valueOf(hover));
        hover = completions.hoverAt(b, 6, 1);
        check("hover: library this computer lacks", hover != null && hover.name().equals("net") && !hover.available(),
                String.valueOf(hover));
        b = buffer("--[[ term.write\nmath.pi ]] term.write", 0, 0);
        check("hover: nothing in a long comment",
                completions.hoverAt(b, 1, 6) == null && completions.hoverAt(b, 1, 16) != null, "");

        // Syntax highlighting
        Highlighter.Kind[][] kinds = Highlighter.highlight(List.of("local x = \"hi\" -- note", "term.write(12)"),
                Set.of("term"));
        check("highlight: keywords, strings, comments",
                kinds[0][0] == Highlighter.Kind.KEYWORD && kinds[0][11] == Highlighter.Kind.STRING
                        && kinds[0][17] == Highlighter.Kind.COMMENT, Arrays.toString(kinds[0]));
        check("highlight: libraries, calls, numbers",
                kinds[1][0] == Highlighter.Kind.LIBRARY && kinds[1][5] == Highlighter.Kind.FUNCTION
                        && kinds[1][11] == Highlighter.Kind.NUMBER, Arrays.toString(kinds[1]));

        // The documentation and the library agree both ways
        List<String> globals = new Rig().m.globalNames();
        List<String> undocumented = new ArrayList<>();
        for (String name : globals) {
            if (name.chars().filter(ch -> ch == '.').count() <= 1L && !name.equals("out")
                    && !name.startsWith("term.colors.")
                    && !List.of("math", "string", "table", "os", "term", "fs", "gfx").contains(name)
                    && ApiDocs.get(name) == null) {
                undocumented.add(name);
            }
        }
        check("every library function has a description", undocumented.isEmpty(), undocumented.toString());
        List<String> missing = new ArrayList<>();
        for (String name : ApiDocs.all().keySet()) {
            String library = name.contains(".") ? name.substring(0, name.indexOf('.')) : "";
            boolean standard = library.isEmpty() ? !name.startsWith("@")
                    : List.of("math", "string", "table", "os", "term", "fs", "gfx").contains(library);
            if (standard && !globals.contains(name)) {
                missing.add(name);
            }
        }
        check("every documented function exists", missing.isEmpty(), missing.toString());
    }

    // ---- limits --------------------------------------------------------------------

    private static void limit(String name, long maxMillis, Rig rig, String source, String error, String... lines) {
        rig.out.clear();
        long start = System.nanoTime();
        rig.run(source, 2000);
        long millis = (System.nanoTime() - start) / 1_000_000;
        boolean ok = error == null ? rig.out.equals(Arrays.asList(lines)) : rig.screen().contains(error);
        check("limits: " + name, ok && millis <= maxMillis && !rig.m.isProgramRunning(),
                millis + " ms (at most " + maxMillis + "), out " + rig.out + ", screen:\n" + rig.screen());
    }

    /** Median nanoseconds of n ticks, each given a deadline 5 ms away. */
    private static long medianTick(Rig rig, int n) {
        long[] sample = new long[n];
        for (int i = 0; i < n; i++) {
            long t0 = System.nanoTime();
            rig.m.setTickDeadline(t0 + 5_000_000);
            rig.tick();
            sample[i] = System.nanoTime() - t0;
        }
        Arrays.sort(sample);
        return sample[n / 2];
    }

    private static void limits() {
        // tonumber of a huge text that is not a number stays cheap
        limit("tonumber of 65535 digits and an x", 300, new Rig(),
                "local s = string.rep('7', 65535) .. 'x' for i = 1, 20 do out(tonumber(s)) end", null,
                Collections.nCopies(20, "nil").toArray(String[]::new));

        // ...and it still reads numbers well
        limit("tonumber still reads numbers", 100, new Rig(),
                "out(tonumber(' 12.5e2 ')) out(tonumber('-.5')) out(tonumber('0x1F'))"
                        + " out(tonumber('+0xff')) out(tonumber('5.')) out(tonumber('1e'))"
                        + " out(tonumber('.')) out(tonumber('0x')) out(tonumber('1 2'))",
                null, "1250", "-0.5", "31", "255", "5", "nil", "nil", "nil", "nil");

        // A long pattern that almost matches everywhere must not make string.find quadratic
        limit("string.find: a long pattern that almost matches everywhere", 500, new Rig(),
                "local s = string.rep('a', 65000) local p = string.rep('a', 4000) .. 'b'"
                        + " for i = 1, 20 do out(string.find(s, p)) end out(string.find(s .. 'b', p))",
                null, appendTo(Collections.nCopies(20, "nil"), "61001"));

        // split has the same problem with a long separator
        limit("string.split: a long separator that almost matches everywhere", 500, new Rig(),
                "local s = string.rep('a', 65000) .. 'b' .. string.rep('a', 500)"
                        + " local sep = string.rep('a', 3000) .. 'b'"
                        + " for i = 1, 20 do local t = s:split(sep) if i == 20 then out(#t) out(#t[2]) end end",
                null, "2", "500");

        // Literals over 65536 characters are compile errors
        limit("a string literal past the limit does not compile", 500, new Rig(),
                "local s = '" + "x".repeat(65537) + "'", "string too long");
        limit("a long [[string]] past the limit does not compile", 500, new Rig(),
                "local s = [[" + "x".repeat(65537) + "]]", "string too long");

        // ...and the limit is the string's, not the comment's
        limit("a long comment is not a string", 500, new Rig(),
                "--[[" + "x".repeat(65537) + "]] out(1)", null, "1");

        // Huge radii must not walk their whole bounding box
        limit("gfx with a radius of ten billion", 300, new Rig(),
                "for i = 1, 50 do\n"
                        + "  gfx.circle(1, 1, 1e10, 'red')\n"
                        + "  gfx.circle(100, 100, 2e9, 'blue', true)\n"
                        + "  gfx.circle(-1e10, 5, 1e10, 'green', 3)\n"
                        + "end\n"
                        + "out(gfx.get_pixel(1, 1) ~= nil)\n",
                null, "true");

        // The same for everything else that walks a range of the call's own size
        limit("gfx lines and triangles to the end of the world", 300, new Rig(),
                "for i = 1, 50 do\n"
                        + "  gfx.line(1, 1, 2e9, 1, 'red')\n"
                        + "  gfx.line(-1e10, -1e10, 1e10, 1e10, 'blue', 8)\n"
                        + "  gfx.triangle(-2e9, -2e9, 2e9, 5, 5, 2e9, 'green', true)\n"
                        + "  gfx.triangle(-2e9, -2e9, 2e9, 5, 5, 2e9, 'lime')\n"
                        + "  gfx.rect(10, 10, 1e12, 1e12, 'white', 2)\n"
                        + "  gfx.pixel(-1e10, -1e10, 'red', 64)\n"
                        + "end\n"
                        + "out(gfx.get_pixel(1, 1) ~= nil)\n",
                null, "true");

        // Image rows longer than the screen are cut, not walked whole
        {
            Rig rig = new Rig();
            limit("gfx.image with rows longer than the screen", 500, rig,
                    "local row = string.rep('e', 65536)\n"
                            + "local rows = {}\nfor i = 1, 200 do rows[i] = row end\n"
                            + "for i = 1, 5 do\n"
                            + "  gfx.image(-1e9, 1, rows)\n"
                            + "  gfx.image(1, 1, rows, 4, true)\n"
                            + "end\n"
                            + "out(gfx.get_pixel(1, 1))\n",
                    null, "14");
            // A clipped line still crosses the whole screen
            rig = new Rig();
            rig.run("gfx.line(-1000, 10, 1000, 10, 'red') gfx.line(5, -1e10, 5, 1e10, 'blue')", 100);
            Terminal screen = rig.m.terminal();
            boolean row = true;
            for (int x = 0; x < screen.pixelWidth(); x++) row &= x == 4 || screen.pixelAt(x, 9) == 14;
            check("limits: a clipped line still crosses the whole screen", row
                            && screen.pixelAt(4, 0) == 11
                            && screen.pixelAt(4, screen.pixelHeight() - 1) == 11, rig.screen());
        }

        // Appending to a big log and asking sizes stays cheap
        {
            Rig rig = new Rig(1000000, 1024 * 1024, 1024 * 1024);
            limit("fs.append to a big log, then sizes", 1000, rig,
                    "local line = string.rep('#', 999) .. '\\n'\n"
                            + "for i = 1, 1000 do fs.append('log', line) end\n"
                            + "for i = 1, 1000 do fs.size('/') fs.free() fs.size('log') end\n"
                            + "out(fs.size('log')) out(fs.free())\n",
                    null, "1000000", String.valueOf(1024 * 1024 - 1000000));

            // A file bigger than a text is read in parts
            limit("a file bigger than a text is read in parts", 1000, rig,
                    "local r = pcall(fs.read, 'log')\n"
                            + "out(r.ok) out(r.error:find('read it in parts') ~= nil)\n"
                            + "local total, start = 0, 1\n"
                            + "while true do\n"
                            + "  local part = fs.read('log', start, 65536)\n"
                            + "  if part == '' then break end\n"
                            + "  total = total + #part\n"
                            + "  start = start + #part\n"
                            + "end\n"
                            + "out(total) out(fs.read('log', 999, 3))"
                            + " out(fs.read('log', 2000000)) out(fs.read('nothing', 1))\n",
                    null, "false", "true", "1000000", "#\n#", "", "nil");

            // A path far too long is refused quickly
            limit("a path a megabyte long", 300, new Rig(),
                    "local p = string.rep('a/', 32000)"
                            + " for i = 1, 100 do local r = pcall(fs.read, p)"
                            + " if i == 100 then out(r.error:find('path too long') ~= nil) end end",
                    null, "true");
        }

        limit("print 64 thousand lines at once", 500, new Rig(),
                "local s = string.rep('\\n', 65535) for i = 1, 5 do print(s) end print('end') out(1)", null, "1");

        // Memory held only by an iterator or a queued event still counts
        limit("a table only an iterator holds is still counted", 500, new Rig(),
                "local t = {}\n"
                        + "for i = 1, 5000 do t[i] = i end\n"
                        + "local before = os.memory().used\n"
                        + "local it = pairs(t)\n"
                        + "t = nil\n"
                        + "out(os.memory().used > before - 100)\n",
                null, "true");
        limit("a table only a queued event holds is still counted", 500, new Rig(),
                "local t = {}\n"
                        + "for i = 1, 5000 do t[i] = i end\n"
                        + "local before = os.memory().used\n"
                        + "os.queue_event('keep', t)\n"
                        + "t = nil\n"
                        + "out(os.memory().used > before - 100)\n",
                null, "true");
        limit("the keys pairs() copies count as soon as they are copied", 500, new Rig(1000000, 100000, 4096),
                "local big = {}\n"
                        + "for i = 1, 5000 do big['k' .. i] = i end\n"
                        + "local n = 0\n"
                        + "pcall(function()\n"
                        + "\tlocal keep = {}\n"
                        + "\tfor i = 1, 100000 do\n"
                        + "\t\tlocal it = pairs(big)\n"
                        + "\t\tfor k in it do break end\n"
                        + "\t\tkeep[i] = it\n"
                        + "\t\tn = i\n"
                        + "\tend\n"
                        + "end)\n"
                        + "out(n < 100)\n",
                null, "true");

        // Events a program keeps fill its memory
        Rig hoarder = new Rig(1000000, 20000, 4096);
        hoarder.start("local keep = {} while true do local e = os.pull_event('big') keep[#keep + 1] = e end");
        for (int i = 0; i < 200 && hoarder.m.isProgramRunning(); i++) {
            hoarder.m.queueEvent(Event.of("big", "data", "z".repeat(4000) + i));
            hoarder.tick();
        }
        check("limits: events kept by a program fill its RAM", hoarder.screen().contains("out of memory"),
                hoarder.screen());

        limit("splitting a text into characters runs out of memory", 500, new Rig(1000000, 20000, 4096),
                "local t = string.rep('ab', 32768):split('')", "out of memory");

        limit("table.copy of a big table costs instructions", 500, new Rig(1000, 1024 * 1024, 4096),
                "local t = {}\n"
                        + "for i = 1, 40000 do t['k' .. i] = i end\n"
                        + "local start = os.clock()\n"
                        + "local c = table.copy(t)\n"
                        + "out(os.clock() - start >= 0.2)\n",
                null, "true");

        // Measuring a lot of live data stays fast
        Rig full = new Rig(1000000, 1024 * 1024, 4096);
        full.run("big = {}\nfor i = 1, 200000 do big[i] = 'cell ' .. i end\nout(#big)\n", 2000);
        long t0 = System.nanoTime();
        for (int i = 0; i < 5; i++) {
            full.m.measureMemory();
        }
        long measureMillis = (System.nanoTime() - t0) / 5_000_000;
        check("limits: measuring a megabyte of live data", measureMillis <= 250 && full.m.memoryUsed() > 400000,
                measureMillis + " ms for " + full.m.memoryUsed() + " cells");

        // A program close to its memory limit is not measured at every allocation
        Rig near = new Rig(1000000, 4000, 4096);
        near.m.registerGlobal("measures", (NativeFunction) (ctx, a) -> (double) ((Interpreter) ctx).measures);
        near.run("local keep, n = {}, 0\n"
                + "local total = os.memory().total\n"
                + "while os.memory().used + 4 < total do n = n + 1 keep[n] = n end\n"
                + "local before = measures()\n"
                + "for i = 1, 2000 do local s = 'g' .. i end\n"
                + "out(measures() - before)\n", 100);
        check("limits: a program living near its RAM does not measure at every allocation",
                near.out.size() == 1 && Double.parseDouble(near.out.getFirst()) < 50.0, near.out + near.screen());

        // A tick stops at its deadline, even inside slow native calls
        Rig slow = new Rig(10000000, 1024 * 1024, 4096);
        slow.m.registerGlobal("busy", (NativeFunction) (ctx, a) -> {
            long until = System.nanoTime() + 200_000;
            while (System.nanoTime() < until) {
                Thread.onSpinWait();
            }
            return null;
        });
        slow.start("local n = 0 while true do busy() n = n + 1 end");
        long median = medianTick(slow, 20);
        check("limits: a tick stops at its deadline",
                median < 15_000_000 && slow.m.timedOut() && slow.m.isProgramRunning(),
                "median tick " + median / 1000 + " us");

        Rig texts = new Rig(10000000, 1024 * 1024, 4096);
        texts.start("local a = string.rep('x', 65535) .. 'a' local b = string.rep('x', 65535) .. 'b'"
                + " while true do local same = a == b end");
        texts.tick();
        median = medianTick(texts, 10);
        check("limits: comparing long texts in a loop stops at the deadline",
                median < 20_000_000 && texts.m.timedOut(), "median tick " + median / 1000 + " us");

        // A normal program never meets the deadline
        Rig calm = new Rig(5000, 1024 * 1024, 4096);
        calm.start("local s = 0 for i = 1, 100000 do s = s + i end out(s)");
        for (int i = 0; i < 200 && calm.m.isProgramRunning(); i++) {
            calm.m.setTickDeadline(System.nanoTime() + 5_000_000);
            calm.tick();
        }
        check("limits: a normal program never meets the deadline",
                calm.out.equals(List.of("5000050000")) && !calm.m.timedOut(), calm.out.toString());

        // Sorts stop at the deadline too
        Rig sorter = new Rig(10000000, 1024 * 1024, 4096);
        sorter.start("local big = string.rep('a', 65536) local t = {} for i = 1, 3000 do t[i] = big end"
                + " table.sort(t, string.find) out('sorted')");
        sorter.tick();
        median = medianTick(sorter, 10);
        check("limits: a sort with a native comparator stops at the deadline",
                median < 20_000_000 && sorter.m.timedOut(), "median tick " + median / 1000 + " us");

        Rig natural = new Rig(10000000, 1024 * 1024, 4096);
        natural.start("local a = string.rep('x', 65535) .. 'a' local b = string.rep('x', 65535) .. 'b'"
                + " local t = {} for i = 1, 20000 do t[i] = i % 2 == 0 and a or b end table.sort(t) out(t[1] == a)");
        median = medianTick(natural, 10);
        check("limits: sorting long texts that differ at the end stops at the deadline",
                median < 20_000_000 && natural.m.timedOut(), "median tick " + median / 1000 + " us");

        limit("a sort paused many times still sorts", 2000, new Rig(),
                "local t = {}\n"
                        + "for i = 1, 10000 do t[i] = (i * 7919) % 10007 end\n"
                        + "table.sort(t)\n"
                        + "local ok = true\n"
                        + "for i = 2, #t do if t[i - 1] > t[i] then ok = false end end\n"
                        + "local w = {}\n"
                        + "for i = 1, 300 do w[i] = string.rep('k', 5000) .. string.char(65 + (i * 37) % 26) .. i end\n"
                        + "table.sort(w)\n"
                        + "for i = 2, #w do if w[i - 1] > w[i] then ok = false end end\n"
                        + "out(ok)\n",
                null, "true");

        limit("string.find of a pattern longer than the text", 300, new Rig(),
                "local p = string.rep('p', 65536) local n = 0"
                        + " for i = 1, 20000 do if string.find('x', p) == nil then n = n + 1 end end"
                        + " out(n) out(#('abc'):split(p))",
                null, "20000", "1");

        limit("string.rep of an empty text, two billion times", 100, new Rig(),
                "out(#string.rep('', 2147483647)) out(#string.rep('', 2147483647, ''))", null, "0", "0");

        // Letters whose case change grows the text in Java keep their length
        limit("upper and lower of letters that grow in Java", 300, new Rig(),
                "local s = string.rep(string.char(0x390), 65536)\n"
                        + "local t = string.rep(string.char(0x130), 65536)\n"
                        + "for i = 1, 5 do s = s:upper() t = t:lower() end\n"
                        + "out(#s) out(#t) out(('\u00e9'):upper()) out(('\u00c9COLE'):lower()) out(('\ud801\udc28'):upper())\n",
                null, "65536", "65536", "\u00c9", "\u00e9cole", "\ud801\udc00");

        limit("table.contains on long texts that differ at the end", 500, new Rig(1000000, 1024 * 1024, 4096),
                "local a = string.rep('x', 65535) .. 'a'\n"
                        + "local b = string.rep('x', 65535) .. 'b'\n"
                        + "local t = {}\n"
                        + "for i = 1, 100000 do t[i] = a end\n"
                        + "local found = 0\n"
                        + "for i = 1, 20 do if table.contains(t, b) then found = found + 1 end end\n"
                        + "out(found) out(table.contains(t, a))\n",
                null, "0", "true");

        // Catching out of memory over and over does not let the memory grow
        Rig keeper = new Rig(1000000, 20000, 4096);
        keeper.run("keep = {} for r = 1, 100 do pcall(function() while true do keep[#keep + 1] = {} end end) end", 2000);
        check("limits: out of memory caught by pcall does not let memory grow", keeper.m.memoryUsed() <= 22000,
                keeper.m.memoryUsed() + " cells kept");

        limit("holes in a list count in the memory", 2000, new Rig(1000000, 200000, 4096),
                "local lists = {}\n"
                        + "for n = 1, 10 do\n"
                        + "  local t = {}\n"
                        + "  for i = 1, 30000 do t[i] = i end\n"
                        + "  for i = 1, 29999 do t[i] = nil end\n"
                        + "  lists[n] = t\n"
                        + "end\n",
                "out of memory");

        // A surrogate pair written in two halves is counted like a whole character
        limit("a file written half a character at a time keeps its size", 300, new Rig(1000000, 1024 * 1024, 8192),
                "local hi, lo = string.char(0xD83D), string.char(0xDE00)\n"
                        + "for i = 1, 1000 do fs.append('f', hi) fs.append('f', lo) end\n"
                        + "out(fs.size('f'))\n"
                        + "for i = 1, 50 do fs.copy('f', 'g') fs.delete('g') end\n"
                        + "out(fs.free())\n",
                null, "4000", "4192");

        // A Java error from a native function becomes a script error
        Rig broken = new Rig();
        broken.m.registerGlobal("old_mod", (NativeFunction) (ctx, a) -> {
            throw new NoSuchMethodError("dev.example.Sensor.read()");
        });
        broken.m.registerGlobal("bad_continuation",
                (NativeFunction) (ctx, a) -> new CallRequest(a[0], new Object[0], (c, value) -> {
                    throw new IllegalStateException("boom");
                }));
        // A continuation that catches errors but fails in its own handler
        broken.m.registerGlobal("bad_handler",
                (NativeFunction) (ctx, a) -> new CallRequest(a[0], new Object[0], new CallRequest.Continuation() {
                    @Override
                    public Object resume(CallContext c, Object value) {
                        return value;
                    }

                    @Override
                    public boolean catchesErrors() {
                        return true;
                    }

                    @Override
                    public Object onError(CallContext c, VmError error) {
                        throw new IllegalStateException("boom");
                    }
                }));
        broken.run("local r = pcall(old_mod)\n"
                + "out(r.error:find('not supported by the installed version of a mod (NoSuchMethodError)', 1, true) ~= nil)\n"
                + "local r2 = pcall(bad_continuation, function() return 1 end)\n"
                + "out(r2.error:find('internal error') ~= nil)\n"
                + "out(pcall(bad_handler, error).ok)\n"
                + "old_mod()\n", 100);
        check("limits: a mod of another version is a script error",
                broken.out.equals(List.of("true", "true", "false"))
                        && broken.screen().contains("not supported by the installed version of a mod"),
                broken.out + broken.screen());
    }

    private static String[] appendTo(List<String> list, String last) {
        List<String> all = new ArrayList<>(list);
        all.add(last);
        return all.toArray(String[]::new);
    }

    private static void throughput() {
        for (int trial = 1; trial <= 3; trial++) {
            Rig rig = new Rig(50_000_000, 1024 * 1024, 4096);
            rig.start("local s = 0 for i = 1, 3000000 do s = s + i end out(s)");
            long i0 = rig.m.instructionsExecuted();
            long t0 = System.nanoTime();
            rig.tickUntilIdle(1000);
            long t1 = System.nanoTime();
            long instructions = rig.m.instructionsExecuted() - i0;
            double seconds = (t1 - t0) / 1e9;
            if (trial == 3) {
                check("throughput loop result", rig.out.equals(List.of("4500001500000")), rig.out.toString());
                System.out.printf("THROUGHPUT %.1f M instructions/s (%d instructions in %.3f s)%n",
                        instructions / seconds / 1e6, instructions, seconds);
            }
        }
    }
}
