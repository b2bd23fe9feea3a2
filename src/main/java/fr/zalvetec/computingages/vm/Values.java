package fr.zalvetec.computingages.vm;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over Java objects representing Lua values: type names, truthiness, equality, printing,
 * number coercion, and Java interop conversions (with depth and shape guards).
 */
public final class Values {
    /**
     * Upper bound on the length of strings the engine builds.
     */
    public static final int MAX_STRING = 65536;

    private Values() {}

    /**
     * @return the Lua type name for any value.
     */
    public static String typeName(Object v) {
        if (v == null) return "nil";
        if (v instanceof Boolean) return "boolean";
        if (v instanceof Double) return "number";
        if (v instanceof String) return "string";
        if (v instanceof VmTable) return "table";
        // Every remaining kind, including iterators and native functions, reports as function.
        return "function";
    }

    /**
     * @return Lua truthiness — only {@code nil} and {@code false} are falsy.
     */
    public static boolean truthy(Object v) {
        // This is an identity test, so it relies on false being the Boolean.FALSE instance, which
        // autoboxing supplies.
        return v != null && v != Boolean.FALSE;
    }

    /**
     * Raw equality: numbers compare by value, strings by content, everything else by identity.
     */
    public static boolean rawEquals(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // Unboxed comparison: NaN never equals itself and 0.0 equals -0.0, unlike Double#equals.
        if (a instanceof Double da && b instanceof Double db) return da.doubleValue() == db.doubleValue();
        if (a instanceof String sa) {
            // Identity already failed above, so these are two distinct String instances. Compare
            // length and hash before content, so most unequal strings are told apart cheaply.
            return b instanceof String sb && sa.length() == sb.length()
                    && sa.hashCode() == sb.hashCode() && sa.equals(sb);
        }
        // Boolean#equals also fails when b is of another type, so true never equals 1.
        if (a instanceof Boolean) return a.equals(b);
        return false; // tables, functions, iterators: identity only, and that is false here
    }

    /**
     * @return the tostring of a value. Numbers use the compact Lua form.
     */
    public static String tostring(Object v) {
        if (v == null) return "nil";
        if (v instanceof Double d) return numberToString(d);
        if (v instanceof NativeFunction) return "builtin: 0x" + Integer.toHexString(System.identityHashCode(v));
        return v.toString();
    }

    /**
     * Renders a number the Lua way: integral values without a decimal point.
     */
    public static String numberToString(double d) {
        // NaN and the infinities fail this test and reach the checks below; -0.0 prints as 0.
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        if (Double.isNaN(d)) return "nan";
        if (Double.isInfinite(d)) return d > 0 ? "inf" : "-inf";
        BigDecimal bd = new BigDecimal(d).round(new MathContext(14)).stripTrailingZeros();
        // The decimal exponent of the leading digit. For example, 1.5e-5 rounds to precision 2 and
        // scale 6, giving 2 - 6 - 1 = -5 and the text 1.5e-05.
        int exponent = bd.precision() - bd.scale() - 1;
        // Scientific notation below 1e-4 and at 1e15 and above.
        if (exponent >= -4 && exponent < 15) return bd.toPlainString();
        String digits = bd.unscaledValue().abs().toString();
        // A single digit takes no decimal point, so 1e15 prints as 1e+15.
        String mantissa = digits.length() > 1 ? digits.charAt(0) + "." + digits.substring(1) : digits;
        return (d < 0 ? "-" : "") + mantissa + "e" + (exponent < 0 ? "-" : "+")
                + (Math.abs(exponent) < 10 ? "0" : "") + Math.abs(exponent);
    }

    /**
     * Parses a decimal or hexadecimal Lua numeral: a decimal with optional fraction and exponent, or
     * {@code 0x}/{@code 0X} followed by at least one hex digit. {@link Double#parseDouble} alone would also
     * accept a trailing {@code f}/{@code d} (Java literal suffixes), hex floats and {@code Infinity}, none of
     * which is a Lua number.
     *
     * @return the value, or {@code null} when the string is not a Lua numeral
     */
    public static Double parseNumber(String s) {
        String t = s.trim();
        if (isDecimal(t)) return Double.parseDouble(t);
        int start = t.startsWith("-") || t.startsWith("+") ? 1 : 0;
        // The length test requires at least one digit after the prefix, so 0x alone is not a
        // number.
        if (t.length() > start + 2 && t.charAt(start) == '0'
                && (t.charAt(start + 1) == 'x' || t.charAt(start + 1) == 'X')) {
            // Build the value by hand: a hex string longer than a long would overflow it.
            double v = 0;
            for (int i = start + 2; i < t.length(); i++) {
                int digit = Character.digit(t.charAt(i), 16);
                // Character.digit also accepts non-ASCII digits and full-width letters; every such
                // char sorts above 'f' and is rejected here.
                if (digit < 0 || t.charAt(i) > 'f') return null;
                v = v * 16 + digit;
            }
            // start already skipped the sign; only a minus flips the value.
            return t.charAt(0) == '-' ? -v : v;
        }
        return null;
    }

    /**
     * Whether {@code t} is a well-formed Lua decimal numeral: {@code [+-] digits [. digits] [e [+-] digits]} with at
     * least one digit in the mantissa. The mantissa may be fractional ({@code 2.}, {@code .5}); the exponent
     * may not.
     */
    private static boolean isDecimal(String t) {
        int n = t.length();
        int i = 0;
        if (i < n && (t.charAt(i) == '+' || t.charAt(i) == '-')) i++;
        int digits = 0;
        while (i < n && isDigit(t.charAt(i))) {
            i++;
            digits++;
        }
        if (i < n && t.charAt(i) == '.') {
            i++;
            while (i < n && isDigit(t.charAt(i))) {
                i++;
                digits++;
            }
        }
        // Checked before the exponent, so a bare "e5" or "." is not accepted.
        if (digits == 0) return false;
        if (i < n && (t.charAt(i) == 'e' || t.charAt(i) == 'E')) {
            i++;
            if (i < n && (t.charAt(i) == '+' || t.charAt(i) == '-')) i++;
            int exponent = 0;
            while (i < n && isDigit(t.charAt(i))) {
                i++;
                exponent++;
            }
            // An exponent marker needs at least one digit, so "1e" and "1e+" fail.
            if (exponent == 0) return false;
        }
        // Any trailing character, including a second dot, rejects the whole string.
        return i == n;
    }

    /**
     * ASCII digits only — {@link Character#isDigit} accepts other Unicode digit ranges, which
     * {@link Double#parseDouble} would then reject with an exception.
     */
    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Lua {@code <} over two comparable values.
     */
    public static boolean lessThan(Object a, Object b) {
        if (a instanceof Double da && b instanceof Double db) return da < db;
        // String#compareTo orders by UTF-16 code units.
        if (a instanceof String sa && b instanceof String sb) return sa.compareTo(sb) < 0;
        throw compareError(a, b);
    }

    static VmError compareError(Object a, Object b) {
        String ta = typeName(a);
        String tb = typeName(b);
        // Same-typed operands produce a message like: attempt to compare two table values.
        return new VmError(ta.equals(tb)
                ? "attempt to compare two " + ta + " values" : "attempt to compare " + ta + " with " + tb);
    }

    /**
     * Estimates a string's memory cost in cells: one cell of fixed overhead plus one per 8 characters.
     */
    public static int stringCells(String s) {
        // A 20-character string costs 1 + 20 / 8 = 3 cells; an empty one costs 1.
        return 1 + s.length() / 8;
    }

    /**
     * @return argument {@code i}, or {@code null} when the call supplied fewer.
     */
    public static Object arg(Object[] args, int i) {
        return i < args.length ? args[i] : null;
    }

    /**
     * Builds the standard {@code bad argument} error.
     */
    public static VmError badArgument(int i, String fname, String expected, Object got) {
        // i is 0-based and printed 1-based. A nil argument is reported as no value, whether it was
        // passed or omitted.
        return new VmError("bad argument #" + (i + 1) + " to '" + fname + "' (" + expected
                + " expected, got " + (got == null ? "no value" : typeName(got)) + ")");
    }

    /**
     * Checks that argument {@code i} is a number.
     *
     * @return the number.
     */
    public static double checkNumber(Object[] args, int i, String fname) {
        if (arg(args, i) instanceof Double d) return d;
        throw badArgument(i, fname, "number", arg(args, i));
    }

    /**
     * Checks that argument {@code i} is an integral number.
     *
     * @return the integer.
     */
    public static int checkInt(Object[] args, int i, String fname) {
        double d = checkNumber(args, i, fname);
        // The floor test also rejects NaN, and the bound rejects the infinities and
        // Integer.MIN_VALUE, so results lie within plus or minus Integer.MAX_VALUE.
        if (d != Math.floor(d) || Math.abs(d) > Integer.MAX_VALUE)
            throw new VmError("bad argument #" + (i + 1) + " to '" + fname + "' (number has no integer representation)");
        return (int) d;
    }

    /**
     * @return the number at {@code i}, or {@code def} when absent.
     */
    public static double optNumber(Object[] args, int i, String fname, double def) {
        // An explicit nil counts as absent and yields def.
        return arg(args, i) == null ? def : checkNumber(args, i, fname);
    }

    /**
     * @return the integer at {@code i}, or {@code def} when absent.
     */
    public static int optInt(Object[] args, int i, String fname, int def) {
        return arg(args, i) == null ? def : checkInt(args, i, fname);
    }

    /**
     * Checks that argument {@code i} is a string.
     *
     * @return the string.
     */
    public static String checkString(Object[] args, int i, String fname) {
        if (arg(args, i) instanceof String s) return s;
        throw badArgument(i, fname, "string", arg(args, i));
    }

    /**
     * Accepts a string or a number (Lua string coercion) at argument {@code i}.
     *
     * @return the string form.
     */
    public static String checkStringLike(Object[] args, int i, String fname) {
        Object v = arg(args, i);
        if (v instanceof String s) return s;
        // Numbers coerce through the same form tostring uses, so 3.0 becomes 3.
        if (v instanceof Double d) return numberToString(d);
        throw badArgument(i, fname, "string", v);
    }

    /**
     * @return the string at {@code i}, or {@code def} when absent.
     */
    public static String optString(Object[] args, int i, String fname, String def) {
        return arg(args, i) == null ? def : checkString(args, i, fname);
    }

    /**
     * Checks that argument {@code i} is a table.
     *
     * @return the table.
     */
    public static VmTable checkTable(Object[] args, int i, String fname) {
        if (arg(args, i) instanceof VmTable t) return t;
        throw badArgument(i, fname, "table", arg(args, i));
    }

    /**
     * Checks that argument {@code i} is a boolean.
     *
     * @return the boolean.
     */
    public static boolean checkBoolean(Object[] args, int i, String fname) {
        if (arg(args, i) instanceof Boolean b) return b;
        throw badArgument(i, fname, "boolean", arg(args, i));
    }

    // --- Java interop conversion ---

    /**
     * Converts common Java types into VM values (lists, arrays and maps become tables, numbers
     * become double, enums their lower-case name).
     *
     * @return the VM value for {@code v}.
     */
    public static Object toVm(Object v) {
        if (v == null || v instanceof Boolean || v instanceof String
                || v instanceof VmTable || v instanceof NativeFunction || v instanceof ScriptFunction
                || v instanceof VmIterator)
            return v;
        // Tested before Number so an existing Double is returned as is rather than unboxed and
        // reboxed.
        if (v instanceof Double) return v;
        if (v instanceof Number n) return n.doubleValue();
        if (v instanceof Character ch) return ch.toString();
        if (v instanceof Enum<?> e) return e.name().toLowerCase();
        if (v instanceof Map<?, ?> m) return tableOf(m);
        if (v instanceof Collection<?> coll) return listOf(coll);
        if (v instanceof Object[] arr) return listOf(Arrays.asList(arr));
        return v.toString();
    }

    /**
     * Converts a Java map into a VM table.
     */
    public static VmTable tableOf(Map<?, ?> map) {
        VmTable t = new VmTable();
        map.forEach((k, v) -> {
            // Null keys and values are skipped: put would reject a nil key, and a nil value would
            // mean deletion.
            if (k != null && v != null) t.put(toVm(k), toVm(v));
        });
        return t;
    }

    /**
     * Converts a Java collection into a VM list table.
     */
    public static VmTable listOf(Collection<?> values) {
        VmTable t = new VmTable();
        // append ignores null, so null elements are dropped and later ones move down an index.
        for (Object v : values) t.append(toVm(v));
        return t;
    }

    /**
     * Converts a VM value back into plain Java (tables become lists or maps).
     *
     * @return the Java form of {@code v}.
     */
    public static Object toJava(Object v) {
        return toJava(v, 0);
    }

    private static Object toJava(Object v, int depth) {
        if (v instanceof VmTable t) {
            // The depth cap also ends recursion on a table that contains itself.
            if (depth > 32) throw new VmError("table is too deep (or cyclic) to convert");
            // A list only when every entry sits in the array part without holes.
            if (t.count() == t.length() && t.slots() == t.length()) {
                List<Object> list = new ArrayList<>(t.length());
                for (int i = 1; i <= t.length(); i++) list.add(toJava(t.get(i), depth + 1));
                return list;
            }
            Map<Object, Object> map = new LinkedHashMap<>();
            // Integral number keys become Long; fractional ones stay Double.
            t.forEach((k, val) -> map.put(k instanceof Double d && d == Math.rint(d)
                    ? Long.valueOf((long) d.doubleValue()) : k, toJava(val, depth + 1)));
            return map;
        }
        return v;
    }
}
