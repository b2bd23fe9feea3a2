// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.network.chat;

import java.util.Collection;

public class ComponentUtils {
    private ComponentUtils() {
    }

    public static MutableComponent formatList(Collection<? extends Component> elements, Component separator) {
        if (elements.isEmpty()) {
            return Component.empty();
        }
        if (elements.size() == 1) {
            return elements.iterator().next().copy();
        }
        MutableComponent result = Component.empty();
        boolean first = true;
        for (Component element : elements) {
            if (!first) {
                result.append(separator);
            }
            result.append(element);
            first = false;
        }
        return result;
    }
}
