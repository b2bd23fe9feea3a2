/*
 * Builds the tables of native functions that scripts see as globals and as the math, string,
 * table, os, term, fs and gfx libraries. Each function receives a CallContext and the argument
 * array, checks its arguments through the Values helpers, and acts on the Machine reached through
 * the context: its terminal, file system, random source, timers and event queue. A function hands
 * back a plain value, a Yield that suspends the script, or a CallRequest naming script code to run
 * and a continuation that turns its result into the function's own result. Work that scales with
 * input is billed through chargeChars, and table.sort runs as the resumable Sorter so long sorts
 * can be split over several ticks.
 */
package fr.zalvetec.computingages.vm.lib;

import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.CallRequest;
import fr.zalvetec.computingages.vm.Event;
import fr.zalvetec.computingages.vm.FileSystem;
import fr.zalvetec.computingages.vm.Graphics;
import fr.zalvetec.computingages.vm.Machine;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.ScriptFunction;
import fr.zalvetec.computingages.vm.Terminal;
import fr.zalvetec.computingages.vm.TextSearch;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmIterator;
import fr.zalvetec.computingages.vm.VmTable;
import fr.zalvetec.computingages.vm.Yield;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Random;
import java.util.function.Consumer;

import static fr.zalvetec.computingages.vm.Values.arg;
import static fr.zalvetec.computingages.vm.Values.checkNumber;
import static fr.zalvetec.computingages.vm.Values.checkString;
import static fr.zalvetec.computingages.vm.Values.checkStringLike;
import static fr.zalvetec.computingages.vm.Values.checkTable;

/**
 * The standard library of the scripts: the base functions and the libraries math, string, table,
 * os, term and fs, plus gfx on machines with graphics. The names are exactly those that
 * {@link fr.zalvetec.computingages.vm.ApiDocs} documents.
 *
 * <p>A function returns a single value. Calls that wait (sleep, read, os.pull_event) return a
 * {@link Yield}; calls that run script code (pcall, a sort with a comparator) return a
 * {@link CallRequest} whose continuation receives the result. Work that grows with its input is
 * charged to the instruction budget, roughly one instruction per 64 characters or pixels.</p>
 */
public final class Stdlib {

    /** Game ticks per second. */
    private static final int TICKS_PER_SECOND = 20;

    /** Coordinates and sizes are clamped to this, so sums of two stay within an int. */
    private static final int MAX_COORD = 1_000_000_000;

    /** Largest line thickness: every step of a line paints a square this wide. */
    private static final int MAX_THICKNESS = 64;

    /** Largest scale of gfx.text and gfx.image. */
    private static final int MAX_SCALE = 1000;

    /**
     * Holds only static members and is never instantiated.
     */
    private Stdlib() {}

    /**
     * Puts the base functions and the libraries math, string, table, os, term and fs into
     * {@code globals}.
     *
     * @return the string library, which indexing a string value looks up
     */
    public static VmTable install(VmTable globals) {
        // The base functions go straight into the global table, while every library below becomes
        // its own table stored under its name; each call builds fresh tables.
        base(globals);
        globals.put("math", math());
        // Kept in a local so the same table can be stored under "string" and also returned to the
        // caller.
        VmTable string = string();
        globals.put("string", string);
        globals.put("table", table());
        globals.put("os", os());
        globals.put("term", term());
        globals.put("fs", fs());
        return string;
    }

    /** Puts the gfx library into {@code globals} (machines of tier 2 and up). */
    public static void installGraphics(VmTable globals) {
        // Separate from install so machines without graphics never get a gfx global; each call
        // builds a new table.
        globals.put("gfx", gfx());
    }

    // ---- helpers -------------------------------------------------------------------------

    /** A table of string keys and values: {@code record("x", 1.0, "y", 2.0)}. */
    private static VmTable record(Object... keyValues) {
        VmTable t = new VmTable();
        // Reads pairs while both halves exist, so an odd trailing key is dropped: record("a", 1.0,
        // "b") holds only a.
        for (int i = 0; i + 1 < keyValues.length; i += 2) t.put(keyValues[i], keyValues[i + 1]);
        return t;
    }

    /** Charges work that grows with the number of characters (or pixels, entries) it handles. */
    private static void chargeChars(CallContext ctx, long chars) {
        // The shift divides by 64 rounding down, so 200 characters cost 3 instructions and
        // anything under 64 costs nothing; the min keeps a huge count from wrapping when cast to
        // int.
        ctx.charge((int) Math.min(Integer.MAX_VALUE, chars >> 6));
    }

    /** A number argument floored and clamped to {@link #MAX_COORD}. */
    private static int coord(Object[] args, int i, String fname) {
        // Flooring first means 3.7 gives 3 and -2.5 gives -3; 1e12 is clamped to 1_000_000_000.
        double d = Math.floor(checkNumber(args, i, fname));
        // NaN fails both comparisons and becomes 0 through the cast.
        return (int) Math.max(-MAX_COORD, Math.min(MAX_COORD, d));
    }

    /** An optional number argument floored and clamped to {@code min..max}. */
    private static int clampedOpt(Object[] args, int i, String fname, int def, int min, int max) {
        // A missing (nil) argument yields the default untouched; a given one is floored, clamped
        // to MAX_COORD, then to min..max, so with 1..64 the value 0 becomes 1 and 100 becomes 64.
        if (arg(args, i) == null) return def;
        return Math.max(min, Math.min(max, coord(args, i, fname)));
    }

    private static boolean callable(Object f) {
        // Only the two function kinds count as callable; tables and other values are refused by
        // pcall and table.sort.
        return f instanceof ScriptFunction || f instanceof NativeFunction;
    }

    private static Machine machine(CallContext ctx) {
        return ctx.machine();
    }

    /**
     * Converts seconds to game ticks: 1.5 s gives 30, and the clamp keeps huge or infinite values
     * inside the int range before the cast.
     */
    private static int ticks(double seconds) {
        // Rounded, so 0.15 s is 3 ticks despite 0.15 * 20 being slightly above 3.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(seconds * TICKS_PER_SECOND)));
    }

    /** The values as text, separated by {@code separator}. */
    private static String joined(Object[] args, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            // The separator goes only between values, so no arguments give an empty string and one
            // argument gives its text alone.
            if (i > 0) sb.append(separator);
            sb.append(Values.tostring(args[i]));
        }
        return sb.toString();
    }

    // ---- base functions ------------------------------------------------------------------

    /**
     * The continuation of pcall: the result becomes {ok=true, value=...}, an error
     * {ok=false, error=...}.
     */
    private static final CallRequest.Continuation PCALL = new CallRequest.Continuation() {
        @Override
        public Object resume(CallContext ctx, Object value) {
            // Receives whatever the called function returned and wraps it as a success record.
            return record("ok", true, "value", value);
        }

        @Override
        public boolean catchesErrors() {
            // Answers true, declaring that errors of the call are handled by onError below instead
            // of being passed on.
            return true;
        }

        @Override
        public Object onError(CallContext ctx, VmError error) {
            // Only the message text is kept in the record, not the error object.
            return record("ok", false, "error", error.getMessage());
        }
    };

    private static void base(VmTable g) {
        // Values are joined with tabs and a newline is added; the charge is based on the joined
        // text without that newline.
        g.put("print", (NativeFunction) (ctx, args) -> {
            String text = joined(args, "\t");
            chargeChars(ctx, text.length());
            machine(ctx).terminal().print(text + "\n");
            return null;
        });
        // Like print but with no separator and no newline, so several writes continue on the same
        // line.
        g.put("write", (NativeFunction) (ctx, args) -> {
            String text = joined(args, "");
            chargeChars(ctx, text.length());
            machine(ctx).terminal().print(text);
            return null;
        });
        // Returns a Yield asking for one line of input; the optional first argument is passed
        // along with it and defaults to nil.
        g.put("read", (NativeFunction) (ctx, args) -> Yield.line(Values.optString(args, 0, "read", null)));
        // The wait is given in seconds and handed to the Yield as rounded ticks.
        g.put("sleep", (NativeFunction) (ctx, args) -> Yield.sleep(ticks(checkNumber(args, 0, "sleep"))));
        g.put("tostring", (NativeFunction) (ctx, args) -> Values.tostring(arg(args, 0)));
        g.put("tonumber", (NativeFunction) Stdlib::tonumber);
        g.put("type", (NativeFunction) (ctx, args) -> Values.typeName(arg(args, 0)));
        g.put("pairs", (NativeFunction) (ctx, args) -> VmIterator.pairs(checkTable(args, 0, "pairs")));
        g.put("ipairs", (NativeFunction) (ctx, args) -> VmIterator.ipairs(checkTable(args, 0, "ipairs")));
        // Always throws; the message is the text form of the first argument, whatever its type.
        g.put("error", (NativeFunction) (ctx, args) -> {
            throw new VmError(Values.tostring(arg(args, 0)));
        });
        g.put("pcall", (NativeFunction) (ctx, args) -> {
            Object f = arg(args, 0);
            // A non-callable value fails at once with a failure record, without any call being
            // requested.
            if (!callable(f)) {
                return record("ok", false, "error", "attempt to call a " + Values.typeName(f) + " value");
            }
            // Everything after the function becomes its arguments: pcall(f, 1, 2) requests f(1, 2)
            // with PCALL as the continuation.
            Object[] rest = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new Object[0];
            return new CallRequest(f, rest, PCALL);
        });
        g.put("assert", (NativeFunction) (ctx, args) -> {
            Object v = arg(args, 0);
            // On success the tested value itself is returned, not true.
            if (Values.truthy(v)) return v;
            Object message = arg(args, 1);
            throw new VmError(message == null ? "assertion failed!" : Values.tostring(message));
        });
    }

    /**
     * Without a base, numbers pass through unchanged, strings go to Values.parseNumber and any
     * other type gives nil. With a base, the text is trimmed, an optional leading minus is taken
     * off and digits are accumulated: tonumber("ff", 16) gives 15 * 16 + 15 = 255, and
     * tonumber("-101", 2) gives -5.
     */
    private static Object tonumber(CallContext ctx, Object[] args) {
        Object v = arg(args, 0);
        if (arg(args, 1) == null) {
            if (v instanceof Double) return v;
            return v instanceof String s ? Values.parseNumber(s) : null;
        }
        int base = Values.checkInt(args, 1, "tonumber");
        // Bases outside 2..36 raise an error rather than returning nil.
        if (base < 2 || base > 36) throw new VmError("bad argument #2 to 'tonumber' (base out of range)");
        String s = checkStringLike(args, 0, "tonumber").trim();
        boolean negative = s.startsWith("-");
        if (negative) s = s.substring(1);
        // A text that was empty or only "-" has no digits and gives nil; a leading "+" is not
        // skipped and fails as a digit below.
        if (s.isEmpty()) return null;
        double n = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Character.digit also takes full-width letters and other digits, all above 'z'.
            int digit = c > 'z' ? -1 : Character.digit(c, base);
            if (digit < 0) return null;
            // Accumulated in a double, so long texts lose precision instead of overflowing.
            n = n * base + digit;
        }
        return negative ? -n : n;
    }

    // ---- math ----------------------------------------------------------------------------

    /** A function of one number. */
    private interface Unary {
        double apply(double x);
    }

    private static void unary(VmTable t, String name, Unary f) {
        // The library name is passed as the function name used in error messages for a bad
        // argument.
        t.put(name, (NativeFunction) (ctx, args) -> f.apply(checkNumber(args, 0, name)));
    }

    private static VmTable math() {
        VmTable t = new VmTable();
        unary(t, "abs", Math::abs);
        unary(t, "ceil", Math::ceil);
        unary(t, "floor", Math::floor);
        // Halves go up: 2.5 gives 3 and -2.5 gives -2.
        unary(t, "round", x -> Math.floor(x + 0.5));
        unary(t, "sqrt", Math::sqrt);
        unary(t, "sin", Math::sin);
        unary(t, "cos", Math::cos);
        unary(t, "tan", Math::tan);
        unary(t, "exp", Math::exp);
        // One argument gives the natural log; any other base is computed as a ratio of natural
        // logs.
        t.put("log", (NativeFunction) (ctx, args) -> {
            double x = checkNumber(args, 0, "log");
            if (arg(args, 1) == null) return Math.log(x);
            double base = checkNumber(args, 1, "log");
            // Exact for the usual bases: log(1000, 10) is 3, not 2.9999999999999996.
            if (base == 10) return Math.log10(x);
            return Math.log(x) / Math.log(base);
        });
        // The second argument defaults to 1, so atan(y) equals atan2(y, 1), the plain arctangent.
        t.put("atan", (NativeFunction) (ctx, args) ->
                Math.atan2(checkNumber(args, 0, "atan"), Values.optNumber(args, 1, "atan", 1)));
        t.put("atan2", (NativeFunction) (ctx, args) ->
                Math.atan2(checkNumber(args, 0, "atan2"), checkNumber(args, 1, "atan2")));
        // The remainder takes the sign of a, unlike a % b which takes the sign of b.
        t.put("fmod", (NativeFunction) (ctx, args) -> checkNumber(args, 0, "fmod") % checkNumber(args, 1, "fmod"));
        t.put("min", (NativeFunction) (ctx, args) -> extreme(args, "min", -1));
        t.put("max", (NativeFunction) (ctx, args) -> extreme(args, "max", 1));
        // No argument gives a double in 0..1; one argument m gives an integer in 1..m; two give
        // one in low..high. The result is low plus the floor of r times the span: random(3, 5)
        // with r = 0.9 gives 3 + 2 = 5. Long arithmetic keeps high - low + 1 from overflowing
        // across the whole int range.
        t.put("random", (NativeFunction) (ctx, args) -> {
            Random random = machine(ctx).random();
            if (arg(args, 0) == null) return random.nextDouble();
            long low = 1;
            long high = Values.checkInt(args, 0, "random");
            if (arg(args, 1) != null) {
                low = high;
                high = Values.checkInt(args, 1, "random");
            }
            if (low > high) throw new VmError("bad argument to 'random' (interval is empty)");
            return (double) (low + (long) (random.nextDouble() * (high - low + 1)));
        });
        t.put("randomseed", (NativeFunction) (ctx, args) -> {
            // The seed is the raw bit pattern of the double, so 1 and 1.0 seed alike while 0 and
            // -0 give different sequences.
            machine(ctx).random().setSeed(Double.doubleToLongBits(checkNumber(args, 0, "randomseed")));
            return null;
        });
        // pi and huge are stored as plain numbers, not as functions.
        t.put("pi", Math.PI);
        t.put("huge", Double.POSITIVE_INFINITY);
        return t;
    }

    /** The smallest ({@code sign} -1) or largest ({@code sign} 1) of the number arguments. */
    private static double extreme(Object[] args, String fname, int sign) {
        // Ties keep the earlier argument. A NaN first argument stays the result, since every
        // comparison with it is false, and a NaN later on is never taken.
        double best = checkNumber(args, 0, fname);
        for (int i = 1; i < args.length; i++) {
            double x = checkNumber(args, i, fname);
            if (sign < 0 ? x < best : x > best) best = x;
        }
        return best;
    }

    // ---- string --------------------------------------------------------------------------

    private static VmTable string() {
        VmTable t = new VmTable();
        // The length counts Java chars, so a character outside the Basic Multilingual Plane counts
        // as 2.
        t.put("len", (NativeFunction) (ctx, args) -> (double) checkStringLike(args, 0, "len").length());
        t.put("sub", (NativeFunction) (ctx, args) -> {
            String s = checkStringLike(args, 0, "sub");
            int n = s.length();
            // Both ends are 1-based and inclusive, j defaults to -1 (the end), and out-of-range
            // ends are clamped below: for "hello", sub(2, -2) gives i 2 and j 4, so the result is
            // "ell", and sub(-100) starts at 1.
            long i = position(Values.checkNumber(args, 1, "sub"), n);
            long j = position(Values.optNumber(args, 2, "sub", -1), n);
            i = Math.max(i, 1);
            j = Math.min(j, n);
            if (i > j) return "";
            chargeChars(ctx, j - i + 1);
            return s.substring((int) i - 1, (int) j);
        });
        t.put("upper", (NativeFunction) (ctx, args) -> changeCase(ctx, checkStringLike(args, 0, "upper"), true));
        t.put("lower", (NativeFunction) (ctx, args) -> changeCase(ctx, checkStringLike(args, 0, "lower"), false));
        t.put("rep", (NativeFunction) (ctx, args) -> {
            String s = checkStringLike(args, 0, "rep");
            long n = (long) Math.floor(checkNumber(args, 1, "rep"));
            String sep = arg(args, 2) == null ? "" : checkStringLike(args, 2, "rep");
            // The && binds tighter than ||, so this returns early only for a non-positive count or
            // when both text and separator are empty; an empty text with a separator still yields
            // separators.
            if (n <= 0 || s.isEmpty() && sep.isEmpty()) return "";
            // The final size is computed in doubles before anything is built: rep("ab", 3, ",")
            // needs 3 * 2 + 2 * 1 = 8 characters, giving "ab,ab,ab".
            if ((double) n * s.length() + (double) (n - 1) * sep.length() > Values.MAX_STRING) throw new VmError("string too long");
            StringBuilder sb = new StringBuilder();
            for (long k = 0; k < n; k++) {
                if (k > 0) sb.append(sep);
                sb.append(s);
            }
            chargeChars(ctx, sb.length());
            return sb.toString();
        });
        t.put("reverse", (NativeFunction) (ctx, args) -> {
            String s = checkStringLike(args, 0, "reverse");
            chargeChars(ctx, s.length());
            // StringBuilder.reverse keeps surrogate pairs in their order, so characters made of
            // two chars survive reversal.
            return new StringBuilder(s).reverse().toString();
        });
        t.put("byte", (NativeFunction) (ctx, args) -> {
            String s = checkStringLike(args, 0, "byte");
            // The position defaults to 1 and may count from the end; the result is the UTF-16 code
            // unit there, or nil out of range.
            long i = position(Values.optNumber(args, 1, "byte", 1), s.length());
            return i >= 1 && i <= s.length() ? (double) s.charAt((int) i - 1) : null;
        });
        t.put("char", (NativeFunction) (ctx, args) -> {
            StringBuilder sb = new StringBuilder(args.length);
            for (int i = 0; i < args.length; i++) {
                int code = Values.checkInt(args, i, "char");
                // Each argument is one UTF-16 code unit, so codes above 0xFFFF are rejected; the
                // error names the 1-based argument.
                if (code < 0 || code > 0xFFFF) throw new VmError("bad argument #" + (i + 1) + " to 'char' (value out of range)");
                sb.append((char) code);
            }
            return sb.toString();
        });
        t.put("find", (NativeFunction) (ctx, args) -> {
            String s = checkStringLike(args, 0, "find");
            String text = checkStringLike(args, 1, "find");
            // The start is clamped to 1 and a start past the end plus one gives nil; only the part
            // from the start onwards is charged.
            long init = position(Values.optNumber(args, 2, "find", 1), s.length());
            init = Math.max(init, 1);
            if (init > s.length() + 1) return null;
            chargeChars(ctx, s.length() - init + 1);
            // Always a plain search: a fourth argument (true, "plain") changes nothing.
            int at = TextSearch.indexOf(s, text, (int) init - 1);
            // The 0-based index becomes 1-based: find("banana", "na") returns 3.
            return at < 0 ? null : (double) (at + 1);
        });
        t.put("format", (NativeFunction) (ctx, args) -> format(args));
        t.put("split", (NativeFunction) (ctx, args) -> split(ctx, args));
        // strip removes Unicode whitespace at both ends, not only spaces and tabs.
        t.put("trim", (NativeFunction) (ctx, args) -> checkStringLike(args, 0, "trim").strip());
        // starts and ends return booleans; an empty prefix or suffix always matches.
        t.put("starts", (NativeFunction) (ctx, args) ->
                checkStringLike(args, 0, "starts").startsWith(checkStringLike(args, 1, "starts")));
        t.put("ends", (NativeFunction) (ctx, args) ->
                checkStringLike(args, 0, "ends").endsWith(checkStringLike(args, 1, "ends")));
        return t;
    }

    /** A 1-based string position; negative ones count from the end (-1 is the last character). */
    private static long position(double p, int length) {
        // The clamp keeps huge or infinite values within a long before the cast, and NaN casts to
        // 0; a negative position maps from the end, so -1 with length 5 gives 5 and 2.9 gives 2.
        long i = (long) Math.max(-1e15, Math.min(1e15, Math.floor(p)));
        return i < 0 ? length + i + 1 : i;
    }

    /**
     * Changes the case letter by letter. A letter whose case mapping would take another number of
     * characters (Java upper-cases 'ΐ' into three) is kept, so the length never changes.
     */
    private static String changeCase(CallContext ctx, String s, boolean upper) {
        // Charged before the loop by the number of chars.
        chargeChars(ctx, s.length());
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ) {
            // Works on code points, so a surrogate pair is mapped as one character.
            int cp = s.codePointAt(i);
            int size = Character.charCount(cp);
            int mapped = upper ? Character.toUpperCase(cp) : Character.toLowerCase(cp);
            sb.appendCodePoint(Character.charCount(mapped) == size ? mapped : cp);
            i += size;
        }
        return sb.toString();
    }

    /** Cuts {@code s} at every {@code sep}; an empty separator cuts it into characters. */
    private static VmTable split(CallContext ctx, Object[] args) {
        String s = checkStringLike(args, 0, "split");
        String sep = checkStringLike(args, 1, "split");
        chargeChars(ctx, s.length());
        VmTable parts = new VmTable();
        // With no separator the text is cut into code points, so a surrogate pair stays one part
        // and an empty text gives an empty table.
        if (sep.isEmpty()) {
            for (int i = 0; i < s.length(); ) {
                int next = i + Character.charCount(s.codePointAt(i));
                parts.append(s.substring(i, next));
                i = next;
            }
            return parts;
        }
        // One automaton for the whole text, so a long separator stays linear.
        TextSearch search = new TextSearch(sep, false);
        int from = 0;
        // Searching resumes after the separator, so matches never overlap, and adjacent separators
        // give empty parts: split("a,,b", ",") gives "a", "", "b".
        for (int at; (at = search.indexOf(s, from)) >= 0; from = at + sep.length()) {
            parts.append(s.substring(from, at));
        }
        // The remainder after the last separator is always appended, so a trailing separator gives
        // a final empty part and split("", ",") gives one empty part.
        parts.append(s.substring(from));
        return parts;
    }

    /**
     * string.format: each conversion is handed to Java's formatter, so it prints what Java prints
     * and refuses what Java refuses. %i reads as %d; the '0' flag is ignored on %s.
     */
    private static String format(Object[] args) {
        String fmt = checkStringLike(args, 0, "format");
        StringBuilder out = new StringBuilder();
        int next = 1;
        int n = fmt.length();
        // Plain characters are copied; each '%' starts a conversion that is rebuilt as a Java
        // format spec.
        for (int i = 0; i < n; ) {
            char c = fmt.charAt(i++);
            if (c != '%') {
                out.append(c);
                continue;
            }
            // "%%" prints one percent sign and uses no argument.
            if (i < n && fmt.charAt(i) == '%') {
                out.append('%');
                i++;
                continue;
            }
            int start = i;
            while (i < n && "-+ #0".indexOf(fmt.charAt(i)) >= 0) i++;
            String flags = fmt.substring(start, i);
            int widthStart = i;
            while (i < n && Character.isDigit(fmt.charAt(i))) i++;
            String width = fmt.substring(widthStart, i);
            String precision = "";
            // The precision keeps its dot, so ".99" has length 3, which is why the check below
            // allows 3 for it but 2 for the width.
            if (i < n && fmt.charAt(i) == '.') {
                int dot = i++;
                while (i < n && Character.isDigit(fmt.charAt(i))) i++;
                precision = fmt.substring(dot, i);
            }
            // Two digits at most for the width and the precision: %999d would build huge texts.
            if (i >= n || width.length() > 2 || precision.length() > 3) {
                throw new VmError("invalid conversion '%" + fmt.substring(start, Math.min(n, i + 1)) + "' to 'format'");
            }
            char conversion = fmt.charAt(i++);
            String spec = "%" + flags + width + precision;
            // Each conversion takes the next argument in order, starting at args[1] right after
            // the format.
            int index = next++;
            Object value;
            switch (conversion) {
                // The value must be integral; it is passed as a long so Java's %d prints it
                // without a fraction.
                case 'd', 'i' -> {
                    spec += "d";
                    value = integer(args, index);
                }
                case 'x', 'X', 'o' -> {
                    spec += conversion;
                    value = integer(args, index);
                }
                // The number is the character code, cast to int for Java's %c.
                case 'c' -> {
                    spec += "c";
                    value = (int) integer(args, index);
                }
                case 'e', 'E', 'f', 'g', 'G' -> {
                    spec += conversion;
                    value = number(args, index);
                }
                case 's' -> {
                    // Java refuses the '0' flag with %s, so it is removed here instead of failing.
                    spec = "%" + flags.replace("0", "") + width + precision + "s";
                    // A missing argument for %s is an error; nil given explicitly prints as its
                    // text form.
                    if (index >= args.length) throw Values.badArgument(index, "format", "value", null);
                    value = Values.tostring(args[index]);
                }
                default -> throw new VmError("invalid conversion '%" + fmt.substring(start, i) + "' to 'format'");
            }
            try {
                // Locale.ROOT keeps the decimal point a '.' whatever the host locale.
                out.append(String.format(Locale.ROOT, spec, value));
            } catch (IllegalFormatException e) {
                throw new VmError("invalid conversion '%" + fmt.substring(start, i) + "' to 'format'");
            }
            // Checked after each piece is appended, so the limit is caught as soon as it is
            // passed.
            if (out.length() > Values.MAX_STRING) throw new VmError("string too long");
        }
        return out.toString();
    }

    /** A number argument of format; numeric strings are read as numbers. */
    private static double number(Object[] args, int i) {
        // A numeric string is parsed twice; any other value goes through checkNumber, which
        // reports a bad argument.
        if (arg(args, i) instanceof String s && Values.parseNumber(s) != null) return Values.parseNumber(s);
        return checkNumber(args, i, "format");
    }

    /** An integral number argument of format. */
    private static long integer(Object[] args, int i) {
        double d = number(args, i);
        // Must be whole and below 2^63 in size so the cast to long is exact: 3.0 passes, 3.5 and
        // 1e19 fail.
        if (d != Math.floor(d) || Math.abs(d) >= 0x1p63) {
            throw new VmError("bad argument #" + (i + 1) + " to 'format' (number has no integer representation)");
        }
        return (long) d;
    }

    // ---- table ---------------------------------------------------------------------------

    private static VmTable table() {
        VmTable t = new VmTable();
        // Two arguments append; three insert at the given position; any other count is an error.
        t.put("insert", (NativeFunction) (ctx, args) -> {
            VmTable list = checkTable(args, 0, "insert");
            if (args.length == 2) {
                list.append(args[1]);
            } else if (args.length == 3) {
                list.insert(Values.checkInt(args, 1, "insert"), args[2]);
            } else {
                throw new VmError("wrong number of arguments to 'insert'");
            }
            // Reached only when the insert succeeded, since a failing check throws first.
            ctx.alloc(2);
            return null;
        });
        t.put("remove", (NativeFunction) (ctx, args) -> {
            VmTable list = checkTable(args, 0, "remove");
            // The position defaults to the length, so remove(t) takes off the last element.
            return list.remove(Values.optInt(args, 1, "remove", list.length()));
        });
        // Only strings and numbers are allowed; the error gives the 1-based index of the first
        // other value. The length is checked after every element, and the charge adds 16 per
        // element to the text length: three elements totalling 10 characters give 58, which is
        // still 0 instructions.
        t.put("concat", (NativeFunction) (ctx, args) -> {
            VmTable list = checkTable(args, 0, "concat");
            String sep = arg(args, 1) == null ? "" : checkStringLike(args, 1, "concat");
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= list.length(); i++) {
                Object v = list.get(i);
                if (!(v instanceof String) && !(v instanceof Double)) {
                    throw new VmError("invalid value (at index " + i + ") in table for 'concat'");
                }
                if (i > 1) sb.append(sep);
                sb.append(Values.tostring(v));
                if (sb.length() > Values.MAX_STRING) throw new VmError("string too long");
            }
            chargeChars(ctx, sb.length() + list.length() * 16L);
            return sb.toString();
        });
        t.put("sort", (NativeFunction) (ctx, args) -> {
            VmTable list = checkTable(args, 0, "sort");
            Object less = arg(args, 1);
            if (less != null && !callable(less)) throw Values.badArgument(1, "sort", "function", less);
            // run returns null if the whole sort fits in the first slice, otherwise the
            // CallRequest that continues it.
            return new Sorter(list, less).run(ctx);
        });
        t.put("copy", (NativeFunction) (ctx, args) -> {
            VmTable source = checkTable(args, 0, "copy");
            VmTable copy = new VmTable();
            // Each key and value is put as it is; nested tables are not walked.
            source.forEach(copy::put);
            ctx.charge(source.slots());
            return copy;
        });
        t.put("contains", (NativeFunction) (ctx, args) -> {
            VmTable list = checkTable(args, 0, "contains");
            Object value = arg(args, 1);
            // The charge is one instruction per eight slots.
            ctx.charge(list.slots() / 8);
            boolean[] found = {false};
            // Values are compared with rawEquals, keys are ignored; after the first hit the flag
            // short-circuits the comparison, though forEach still visits every entry.
            list.forEach((k, v) -> found[0] |= !found[0] && Values.rawEquals(v, value));
            return found[0];
        });
        t.put("keys", (NativeFunction) (ctx, args) -> {
            VmTable source = checkTable(args, 0, "keys");
            VmTable keys = new VmTable();
            // Keys are appended in the order forEach visits them.
            source.forEach((k, v) -> keys.append(k));
            ctx.charge(source.slots());
            return keys;
        });
        return t;
    }

    /** Calls nothing: a sort returns a request for it between two slices of work. */
    private static final NativeFunction PAUSE = (ctx, args) -> null;

    /**
     * A stable bottom-up merge sort driven as a continuation. A comparator is called through a
     * {@link CallRequest} for each comparison, so it may be a script function that waits; without
     * one, the sort pauses every {@link #SLICE} units of work so the machine can end the tick.
     */
    private static final class Sorter implements CallRequest.Continuation {
        /** Work done between two pauses; a comparison of two texts costs one unit per 64 characters. */
        private static final int SLICE = 256;

        /**
         * The table is read only in the constructor and written only in finish; the arrays carry
         * the work in between.
         */
        private final VmTable table;
        private final Object less;
        private final int n;
        /**
         * src holds the runs being merged and dst receives them; the two swap after each pass.
         */
        private Object[] src;
        private Object[] dst;
        /**
         * Length of the sorted runs of the current pass; it doubles after each pass.
         */
        private int width = 1;
        // The merge in progress: runs src[lo..mid) and src[mid..hi) into dst from k.
        private int mid, hi, i, j, k;
        /** Whether the value resumed with is the comparator's verdict. */
        private boolean comparing;

        Sorter(VmTable table, Object less) {
            this.table = table;
            this.less = less;
            n = table.length();
            src = new Object[n];
            dst = new Object[n];
            // Copies entries 1..n of the table, stopping at length(), into 0-based slots.
            for (int p = 0; p < n; p++) src[p] = table.get(p + 1);
        }

        @Override
        public Object resume(CallContext ctx, Object value) {
            // A resume after PAUSE finds comparing false and only continues; after a comparator
            // call the value is taken as its verdict.
            if (comparing) {
                comparing = false;
                take(Values.truthy(value));
            }
            return run(ctx);
        }

        /** Takes the next element from the right run when it is strictly less (stability). */
        private void take(boolean rightFirst) {
            // Advances the output index and the index of the run taken from.
            dst[k++] = rightFirst ? src[j++] : src[i++];
        }

        /** Sorts until a comparison must be asked for or the slice is used up; null once done. */
        Object run(CallContext ctx) {
            // work counts units since this call began; it starts over on every resume.
            long work = 0;
            while (true) {
                // The starting state has k = hi = 0, so the first call comes here and sets up the
                // first merge.
                if (k >= hi) {
                    // The merge is over: next pair of runs, or next pass.
                    if (hi >= n && hi > 0) {
                        Object[] swap = src;
                        src = dst;
                        dst = swap;
                        width *= 2;
                        hi = 0;
                    }
                    // Ends when one run covers everything: with n = 5 the passes use widths 1, 2
                    // and 4, then width 8 finishes. n of 0 or 1 finishes at once.
                    if (width >= n) return finish(ctx, work);
                    int lo = hi;
                    mid = Math.min(lo + width, n);
                    // Computed in long so lo + 2 * width cannot overflow for large widths.
                    hi = (int) Math.min((long) lo + 2L * width, n);
                    i = lo;
                    j = mid;
                    k = lo;
                    continue;
                }
                if (i < mid && j < hi) {
                    // The comparator is asked whether the right element is less than the left; a
                    // false answer on equal elements takes the left one, which keeps the sort
                    // stable.
                    Object a = src[j];
                    Object b = src[i];
                    if (less != null) {
                        // Work so far is charged before handing out the request, as the local
                        // count is lost when run returns.
                        ctx.charge((int) Math.min(Integer.MAX_VALUE, work));
                        comparing = true;
                        return new CallRequest(less, new Object[]{a, b}, this);
                    }
                    // One unit per comparison plus one per 64 characters of the shorter string
                    // when both are texts.
                    work += 1 + (a instanceof String sa && b instanceof String sb
                            ? Math.min(sa.length(), sb.length()) >> 6 : 0);
                    take(Values.lessThan(a, b));
                    if (work >= SLICE) {
                        ctx.charge((int) Math.min(Integer.MAX_VALUE, work));
                        return new CallRequest(PAUSE, new Object[0], this);
                    }
                } else {
                    // One run is used up: when the left is empty (i >= mid) the right is copied,
                    // otherwise the left.
                    take(i >= mid);
                }
            }
        }

        private Object finish(CallContext ctx, long work) {
            // n / 16 more is charged for writing the sorted values back into positions 1..n; the
            // null becomes sort's result.
            ctx.charge((int) Math.min(Integer.MAX_VALUE, work + n / 16));
            for (int p = 0; p < n; p++) table.set(p + 1, src[p]);
            return null;
        }

        @Override
        public long measure(Consumer<Object> roots) {
            // Reports the table and every element in src; dst is not walked. The value returned,
            // 2n, is the length of src and dst together.
            roots.accept(table);
            for (Object v : src) roots.accept(v);
            return 2L * n;
        }
    }

    // ---- os ------------------------------------------------------------------------------

    private static VmTable os() {
        VmTable t = new VmTable();
        // time gives the machine's uptime as a number; clock divides it by TICKS_PER_SECOND, so
        // 100 gives 5.0.
        t.put("time", (NativeFunction) (ctx, args) -> (double) machine(ctx).uptime());
        t.put("clock", (NativeFunction) (ctx, args) -> machine(ctx).uptime() / (double) TICKS_PER_SECOND);
        // floorMod keeps the result in 0..23999 even for a negative day time: -1000 gives 23000.
        t.put("day_time", (NativeFunction) (ctx, args) -> (double) Math.floorMod(machine(ctx).host().dayTime(), 24000L));
        t.put("id", (NativeFunction) (ctx, args) -> (double) machine(ctx).host().machineId());
        // With an argument the label is set first; either way the current label is returned.
        t.put("label", (NativeFunction) (ctx, args) -> {
            Machine m = machine(ctx);
            if (arg(args, 0) != null) {
                String label = checkStringLike(args, 0, "label");
                // Labels are 32 characters at most, as the shell's label command keeps them.
                m.setLabel(label.length() > 32 ? label.substring(0, 32) : label);
            }
            return m.label();
        });
        // The optional argument is passed with the Yield and defaults to nil.
        t.put("pull_event", (NativeFunction) (ctx, args) -> Yield.event(Values.optString(args, 0, "pull_event", null)));
        t.put("queue_event", (NativeFunction) (ctx, args) -> {
            // The event gets its name from the first argument and carries the second as its "data"
            // field.
            machine(ctx).queueEvent(Event.of(checkString(args, 0, "queue_event"), "data", arg(args, 1)));
            return null;
        });
        t.put("start_timer", (NativeFunction) (ctx, args) ->
                (double) machine(ctx).startTimer(ticks(checkNumber(args, 0, "start_timer"))));
        t.put("reboot", (NativeFunction) (ctx, args) -> {
            // The request is recorded first, then the halt Yield stops the script straight away.
            machine(ctx).requestReboot();
            return Yield.halt();
        });
        t.put("shutdown", (NativeFunction) (ctx, args) -> {
            machine(ctx).requestShutdown();
            return Yield.halt();
        });
        t.put("tier", (NativeFunction) (ctx, args) -> (double) machine(ctx).spec().tier());
        t.put("memory", (NativeFunction) (ctx, args) -> {
            Machine m = machine(ctx);
            // Reports measured memory next to the spec's total cells.
            return record("used", (double) m.measureMemory(), "total", (double) m.spec().memoryCells());
        });
        return t;
    }

    // ---- term ----------------------------------------------------------------------------

    private static VmTable term() {
        VmTable t = new VmTable();
        t.put("clear", (NativeFunction) (ctx, args) -> {
            machine(ctx).terminal().clear();
            return null;
        });
        t.put("clear_line", (NativeFunction) (ctx, args) -> {
            machine(ctx).terminal().clearLine();
            return null;
        });
        t.put("set_cursor", (NativeFunction) (ctx, args) -> {
            // Script coordinates are 1-based; the terminal takes 0-based ones.
            machine(ctx).terminal().setCursor(coord(args, 0, "set_cursor") - 1, coord(args, 1, "set_cursor") - 1);
            return null;
        });
        t.put("get_cursor", (NativeFunction) (ctx, args) -> {
            Terminal term = machine(ctx).terminal();
            // Converted back to 1-based for scripts.
            return record("x", (double) term.cursorX() + 1, "y", (double) term.cursorY() + 1);
        });
        t.put("get_size", (NativeFunction) (ctx, args) -> {
            Terminal term = machine(ctx).terminal();
            return record("w", (double) term.width(), "h", (double) term.height());
        });
        t.put("write", (NativeFunction) (ctx, args) -> {
            String text = Values.tostring(arg(args, 0));
            chargeChars(ctx, text.length());
            machine(ctx).terminal().write(text);
            return null;
        });
        t.put("scroll", (NativeFunction) (ctx, args) -> {
            machine(ctx).terminal().scroll(coord(args, 0, "scroll"));
            return null;
        });
        t.put("set_fg", (NativeFunction) (ctx, args) -> {
            // none is false here, so "none" is not accepted and fails as an unknown colour; the
            // result goes through Terminal.nearest before being set.
            machine(ctx).terminal().setForeground(Terminal.nearest(color(args, 0, "set_fg", false)));
            return null;
        });
        t.put("set_bg", (NativeFunction) (ctx, args) -> {
            machine(ctx).terminal().setBackground(Terminal.nearest(color(args, 0, "set_bg", false)));
            return null;
        });
        VmTable colors = new VmTable();
        // Maps each colour name to its index, the numbers that color accepts.
        for (int c = 0; c < Terminal.COLOR_NAMES.length; c++) colors.put(Terminal.COLOR_NAMES[c], (double) c);
        t.put("colors", colors);
        return t;
    }

    /**
     * A colour argument: a number 0..15 (term.colors), a name ("red") or "#rrggbb", which gives a
     * true colour ({@link Terminal#TRUE_COLOR} and up). The drawing also takes "none", -1, which
     * erases the pixels back to transparent.
     */
    private static int color(Object[] args, int i, String fname) {
        return color(args, i, fname, true);
    }

    /**
     * Checked in order: "none" when allowed, then a whole number below the palette size, then a
     * palette name, then "#rrggbb". A number out of range or an unmatched string fails as an
     * unknown colour; nil and other types fail as a bad argument.
     */
    private static int color(Object[] args, int i, String fname, boolean none) {
        Object v = arg(args, i);
        if (none && "none".equals(v)) return -1;
        if (v instanceof Double d) {
            if (d == Math.floor(d) && d >= 0 && d < Terminal.COLOR_NAMES.length) return (int) (double) d;
        } else if (v instanceof String s) {
            for (int c = 0; c < Terminal.COLOR_NAMES.length; c++) {
                if (Terminal.COLOR_NAMES[c].equals(s)) return c;
            }
            if (s.length() == 7 && s.charAt(0) == '#') {
                int rgb = 0;
                for (int p = 1; p < 7; p++) {
                    char ch = s.charAt(p);
                    // Uppercase hex digits pass, being below 'f'; every char above 'f' is refused
                    // before Character.digit. "#ff8000" yields 0xFF8000 ORed with TRUE_COLOR.
                    int digit = ch > 'f' ? -1 : Character.digit(ch, 16);
                    if (digit < 0) {
                        rgb = -1;
                        break;
                    }
                    rgb = rgb << 4 | digit;
                }
                if (rgb >= 0) return Terminal.TRUE_COLOR | rgb;
            }
        } else {
            throw Values.badArgument(i, fname, "colour", v);
        }
        throw new VmError("unknown colour '" + Values.tostring(v) + "'");
    }

    // ---- fs ------------------------------------------------------------------------------

    private static FileSystem files(CallContext ctx) {
        FileSystem fs = machine(ctx).fileSystem();
        // Every fs function that needs storage errors out when the machine has no file system.
        if (fs == null) throw new VmError("no storage medium");
        return fs;
    }

    /** The path argument resolved against the current folder. */
    private static String path(CallContext ctx, Object[] args, int i, String fname) {
        // Relative paths go through Machine.resolve, which ties them to the current folder.
        return machine(ctx).resolve(checkStringLike(args, i, fname));
    }

    private static VmTable fs() {
        VmTable t = new VmTable();
        t.put("list", (NativeFunction) (ctx, args) -> {
            // Without an argument the current folder is listed.
            String dir = arg(args, 0) == null ? machine(ctx).directory() : path(ctx, args, 0, "list");
            return Values.listOf(files(ctx).list(dir));
        });
        t.put("exists", (NativeFunction) (ctx, args) -> files(ctx).exists(path(ctx, args, 0, "exists")));
        t.put("is_dir", (NativeFunction) (ctx, args) -> files(ctx).isDir(path(ctx, args, 0, "is_dir")));
        t.put("read", (NativeFunction) Stdlib::read);
        t.put("write", (NativeFunction) (ctx, args) -> {
            String path = path(ctx, args, 0, "write");
            String text = checkStringLike(args, 1, "write");
            chargeChars(ctx, text.length());
            files(ctx).write(path, text);
            return null;
        });
        t.put("append", (NativeFunction) (ctx, args) -> {
            String path = path(ctx, args, 0, "append");
            String text = checkStringLike(args, 1, "append");
            chargeChars(ctx, text.length());
            files(ctx).append(path, text);
            return null;
        });
        t.put("make_dir", (NativeFunction) (ctx, args) -> {
            files(ctx).makeDir(path(ctx, args, 0, "make_dir"));
            return null;
        });
        t.put("delete", (NativeFunction) (ctx, args) -> files(ctx).delete(path(ctx, args, 0, "delete")));
        t.put("move", (NativeFunction) (ctx, args) -> {
            files(ctx).move(path(ctx, args, 0, "move"), path(ctx, args, 1, "move"));
            return null;
        });
        t.put("copy", (NativeFunction) (ctx, args) -> {
            files(ctx).copy(path(ctx, args, 0, "copy"), path(ctx, args, 1, "copy"));
            return null;
        });
        t.put("size", (NativeFunction) (ctx, args) -> {
            long size = files(ctx).size(path(ctx, args, 0, "size"));
            // A negative size from the file system becomes nil.
            return size < 0 ? null : (double) size;
        });
        // A "/" is added in front of the stored directory.
        t.put("cwd", (NativeFunction) (ctx, args) -> "/" + machine(ctx).directory());
        t.put("free", (NativeFunction) (ctx, args) -> (double) files(ctx).free());
        t.put("capacity", (NativeFunction) (ctx, args) -> (double) files(ctx).capacity());
        return t;
    }

    /**
     * fs.read(path [, start [, count]]): the whole file, or count characters from start (1-based).
     * A file longer than a text can be is read in parts.
     */
    private static Object read(CallContext ctx, Object[] args) {
        // A file the file system cannot read gives nil.
        String text = files(ctx).read(path(ctx, args, 0, "read"));
        if (text == null) return null;
        int from = 0;
        int to = text.length();
        if (arg(args, 1) != null) {
            // The start may count from the end and is clamped to 0..length after going 0-based:
            // for "hello", start 2 with count 3 gives "ell", and start -2 gives "lo".
            from = (int) Math.max(0, Math.min(text.length(), position(checkNumber(args, 1, "read"), text.length()) - 1));
            if (arg(args, 2) != null) {
                // A negative count reads nothing; from + count is added in long so it cannot
                // overflow.
                long count = Math.max(0, (long) Math.floor(checkNumber(args, 2, "read")));
                to = (int) Math.min(to, from + count);
            }
        }
        // The limit applies to the part asked for, so a large file can still be read piece by
        // piece.
        if (to - from > Values.MAX_STRING) {
            throw new VmError("file too big for one text (" + (to - from) + " characters): read it in parts,"
                    + " fs.read(path, start, count)");
        }
        chargeChars(ctx, to - from);
        return text.substring(from, to);
    }

    // ---- gfx -----------------------------------------------------------------------------

    /** Charges the pixels a drawing call painted. */
    private static Object painted(CallContext ctx, int pixels) {
        // Returns null so drawing calls give nil to scripts.
        chargeChars(ctx, pixels);
        return null;
    }

    /** The fill argument of rect and circle: true fills, a number is the border thickness. */
    private static int border(Object[] args, int i, String fname) {
        // A number sets the border thickness, at least 1; true or any other value gives 1. With
        // rect(..., 3) the border is 3 and the shape is not filled, since only true fills.
        return arg(args, i) instanceof Double ? clampedOpt(args, i, fname, 1, 1, MAX_COORD) : 1;
    }

    private static VmTable gfx() {
        VmTable t = new VmTable();
        t.put("size", (NativeFunction) (ctx, args) -> {
            Terminal term = machine(ctx).terminal();
            return record("w", (double) term.pixelWidth(), "h", (double) term.pixelHeight());
        });
        t.put("clear", (NativeFunction) (ctx, args) -> painted(ctx,
                Graphics.clear(machine(ctx).terminal(), arg(args, 0) == null ? -1 : color(args, 0, "clear"))));
        // The optional last argument is the size of the dot, at least 1.
        t.put("pixel", (NativeFunction) (ctx, args) -> painted(ctx, Graphics.pixel(machine(ctx).terminal(),
                coord(args, 0, "pixel") - 1, coord(args, 1, "pixel") - 1, color(args, 2, "pixel"),
                clampedOpt(args, 3, "pixel", 1, 1, MAX_COORD))));
        t.put("get_pixel", (NativeFunction) (ctx, args) -> {
            int c = machine(ctx).terminal().pixelAt(coord(args, 0, "get_pixel") - 1, coord(args, 1, "get_pixel") - 1);
            if (c < 0) return null;
            // Palette indices come back as numbers and true colours as lowercase "#rrggbb" from
            // the low 24 bits, the same forms color accepts.
            return c < Terminal.TRUE_COLOR ? (double) c : String.format("#%06x", c & 0xFFFFFF);
        });
        t.put("line", (NativeFunction) (ctx, args) -> painted(ctx, Graphics.line(machine(ctx).terminal(),
                coord(args, 0, "line") - 1, coord(args, 1, "line") - 1,
                coord(args, 2, "line") - 1, coord(args, 3, "line") - 1, color(args, 4, "line"),
                clampedOpt(args, 5, "line", 1, 1, MAX_THICKNESS))));
        t.put("rect", (NativeFunction) (ctx, args) -> painted(ctx, Graphics.rect(machine(ctx).terminal(),
                coord(args, 0, "rect") - 1, coord(args, 1, "rect") - 1,
                coord(args, 2, "rect"), coord(args, 3, "rect"), color(args, 4, "rect"),
                Boolean.TRUE.equals(arg(args, 5)), border(args, 5, "rect"))));
        t.put("circle", (NativeFunction) (ctx, args) -> painted(ctx, Graphics.circle(machine(ctx).terminal(),
                coord(args, 0, "circle") - 1, coord(args, 1, "circle") - 1, coord(args, 2, "circle"),
                color(args, 3, "circle"), Boolean.TRUE.equals(arg(args, 4)), border(args, 4, "circle"))));
        t.put("triangle", (NativeFunction) (ctx, args) -> painted(ctx, Graphics.triangle(machine(ctx).terminal(),
                coord(args, 0, "triangle") - 1, coord(args, 1, "triangle") - 1,
                coord(args, 2, "triangle") - 1, coord(args, 3, "triangle") - 1,
                coord(args, 4, "triangle") - 1, coord(args, 5, "triangle") - 1,
                color(args, 6, "triangle"), Values.truthy(arg(args, 7)))));
        t.put("fill", (NativeFunction) (ctx, args) -> {
            Terminal term = machine(ctx).terminal();
            // The screen's pixel count is passed along with the fill as its last argument.
            return painted(ctx, Graphics.fill(term, coord(args, 0, "fill") - 1, coord(args, 1, "fill") - 1,
                    color(args, 2, "fill"), term.pixelWidth() * term.pixelHeight()));
        });
        t.put("text", (NativeFunction) (ctx, args) -> {
            String text = checkStringLike(args, 2, "text");
            int width = Graphics.text(machine(ctx).terminal(), coord(args, 0, "text") - 1, coord(args, 1, "text") - 1,
                    text, color(args, 3, "text"), clampedOpt(args, 4, "text", 1, 1, MAX_SCALE));
            // Charged at 16 per character, whatever the scale; the width reported by Graphics.text
            // is returned.
            chargeChars(ctx, 16L * text.length());
            return (double) width;
        });
        t.put("image", (NativeFunction) (ctx, args) -> {
            VmTable rows = checkTable(args, 2, "image");
            String[] lines = new String[rows.length()];
            for (int r = 0; r < lines.length; r++) {
                Object row = rows.get(r + 1);
                // Every row must be a string; a bad row fails before anything is drawn.
                if (!(row instanceof String s)) throw new VmError("bad argument #3 to 'image' (row " + (r + 1) + " is not a text)");
                lines[r] = s;
            }
            return painted(ctx, Graphics.image(machine(ctx).terminal(), coord(args, 0, "image") - 1,
                    coord(args, 1, "image") - 1, lines, clampedOpt(args, 3, "image", 1, 1, MAX_SCALE),
                    Values.truthy(arg(args, 4))));
        });
        t.put("scroll", (NativeFunction) (ctx, args) -> {
            Terminal term = machine(ctx).terminal();
            int x = 0;
            int y = 0;
            int w = term.pixelWidth();
            int h = term.pixelHeight();
            // Without a region the whole screen scrolls; once a third argument is given, all four
            // region values are required and the corner turns 0-based.
            if (arg(args, 2) != null) {
                x = coord(args, 2, "scroll") - 1;
                y = coord(args, 3, "scroll") - 1;
                w = coord(args, 4, "scroll");
                h = coord(args, 5, "scroll");
            }
            return painted(ctx, Graphics.scroll(term, coord(args, 0, "scroll"), coord(args, 1, "scroll"), x, y, w, h));
        });
        return t;
    }
}
