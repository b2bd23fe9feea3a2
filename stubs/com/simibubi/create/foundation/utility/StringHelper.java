// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.utility;

import java.util.Locale;

public final class StringHelper {
    private StringHelper() {
    }

    /** "FooBar" and "fooBar" become "foo_bar". */
    public static String camelCaseToSnakeCase(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    out.append('_');
                }
                out.append(Character.toLowerCase(c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** "foo_bar" becomes "FooBar". */
    public static String snakeCaseToCamelCase(String text) {
        StringBuilder out = new StringBuilder();
        boolean upper = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '_') {
                upper = true;
            } else if (upper) {
                out.append(String.valueOf(c).toUpperCase(Locale.ROOT));
                upper = false;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
