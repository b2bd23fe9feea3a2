// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.FormattedText;

/** The lines of a tooltip being built. */
public interface ITooltipBuilder {
    void add(FormattedText line);
}
