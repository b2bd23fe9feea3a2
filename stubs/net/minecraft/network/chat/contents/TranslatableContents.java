// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.network.chat.contents;

import java.util.Arrays;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private static final Object[] NO_ARGS = new Object[0];

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args == null ? NO_ARGS : args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    /** The translation, its %s and %1$s filled with the arguments in turn or by number. */
    @Override
    public String resolve() {
        String pattern = Language.getOrDefault(key);
        StringBuilder text = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                text.append(c);
            } else if (pattern.charAt(i + 1) == '%') {
                text.append('%');
                i++;
            } else if (pattern.charAt(i + 1) == 's') {
                text.append(arg(next++));
                i++;
            } else if (Character.isDigit(pattern.charAt(i + 1)) && pattern.startsWith("$s", i + 2)) {
                text.append(arg(pattern.charAt(i + 1) - '1'));
                i += 3;
            } else {
                text.append(c);
            }
        }
        return text.toString();
    }

    private String arg(int index) {
        // In this stub a missing argument becomes an empty string, while Minecraft throws here and
        // shows the whole unformatted translation instead.
        if (index < 0 || index >= args.length) return "";
        return args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TranslatableContents other
                && key.equals(other.key) && Arrays.equals(args, other.args);
    }

    @Override
    public int hashCode() {
        return 31 * key.hashCode() + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
