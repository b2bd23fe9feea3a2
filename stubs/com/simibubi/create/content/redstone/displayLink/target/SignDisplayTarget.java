// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink.target;

import java.util.List;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;

/** A sign's front, four lines of fifteen characters. */
public class SignDisplayTarget extends DisplayTarget {
    @Override
    public void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context) {
        if (!(context.level().getBlockEntity(context.getTargetPos()) instanceof SignBlockEntity sign)) {
            return;
        }
        SignText signText = sign.getFrontText();
        for (int i = 0; i < text.size() && i + line < 4; i++) {
            signText = signText.setMessage(i + line, text.get(i));
        }
        sign.setText(signText, true);
        context.level().sendBlockUpdated(context.getTargetPos(), sign.getBlockState(), sign.getBlockState(), 2);
    }

    @Override
    public DisplayTargetStats provideStats(DisplayLinkContext context) {
        return new DisplayTargetStats(4, 15, this);
    }
}
