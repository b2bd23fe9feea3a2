/*
 * Feeds a Create display link with text lines taken from a computer. Lines stored in the link's
 * source config under LINES take precedence. Otherwise the lines come from the source block entity
 * when it is a ComputerBlockEntity. EMPTY is returned when neither source yields any lines.
 */
package fr.zalvetec.computingages.content.computer;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ComputerDisplaySource extends DisplaySource {

    public static final String LINES = "ComputerSourceList";

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        List<MutableComponent> lines = new ArrayList<>();
        // Only string entries are read, so a config without this key gives an empty list and
        // control falls through to the live computer.
        ListTag written = context.sourceConfig().getList(LINES, Tag.TAG_STRING);
        if (!written.isEmpty()) {
            for (int i = 0; i < written.size(); i++)
                lines.add(Component.literal(written.getString(i)));
            return lines;
        }

        if (context.getSourceBlockEntity() instanceof ComputerBlockEntity computer) {
            for (String line : computer.getDisplayLines())
                lines.add(Component.literal(line));
            // A computer with no display lines yields EMPTY rather than an empty list.
            return lines.isEmpty() ? EMPTY : lines;
        }
        return EMPTY;
    }

    @Override
    public int getPassiveRefreshTicks() {
        // Passive refresh every 10 ticks, which is twice a second at the normal 20 ticks per
        // second.
        return 10;
    }
}
