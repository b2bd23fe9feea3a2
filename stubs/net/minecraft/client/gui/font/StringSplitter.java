// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.font;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final ToIntFunction<String> widthOf;

    public StringSplitter(ToIntFunction<String> widthOf) {
        this.widthOf = widthOf;
    }

    /** Wraps the text at maxWidth, breaking after spaces when it can and at newlines always. */
    public List<FormattedText> splitLines(String text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (widthOf.applyAsInt(rest) > maxWidth) {
                int offset = 0;
                while (offset < rest.length()) {
                    int next = rest.offsetByCodePoints(offset, 1);
                    if (widthOf.applyAsInt(rest.substring(0, next)) > maxWidth) break;
                    offset = next;
                }
                // at least one character per line, so a narrow width still makes progress
                if (offset == 0) offset = rest.offsetByCodePoints(0, 1);
                int space = rest.lastIndexOf(' ', offset);
                int end = space > 0 ? space : offset;
                lines.add(FormattedText.of(rest.substring(0, end)));
                rest = rest.substring(end);
                if (rest.startsWith(" ")) rest = rest.substring(1);
            }
            lines.add(FormattedText.of(rest));
        }
        return lines;
    }
}
