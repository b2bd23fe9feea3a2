// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink.target;

import java.util.List;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlock;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** A row of nixie tubes, one line of two characters a tube. */
public class NixieTubeDisplayTarget extends DisplayTarget {
    @Override
    public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
        if (line > 0 || text.isEmpty()) {
            return;
        }
        String json = Component.Serializer.toJson(text.getFirst(), context.level().registryAccess());
        NixieTubeBlock.walkNixies(context.level(), context.getTargetPos(), false, (pos, index) -> {
            if (context.level().getBlockEntity(pos) instanceof NixieTubeBlockEntity nixie) {
                nixie.displayCustomText(json, index);
            }
        });
    }

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        int[] tubes = {0};
        NixieTubeBlock.walkNixies(context.level(), context.getTargetPos(), false, (pos, index) -> tubes[0]++);
        return new DisplayTargetStats(1, 2 * tubes[0], this);
    }
}
