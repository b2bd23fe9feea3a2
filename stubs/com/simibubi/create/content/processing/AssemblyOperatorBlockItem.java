// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** The item of a machine that can work on a belt of a sequenced assembly. */
public class AssemblyOperatorBlockItem extends BlockItem {
    public AssemblyOperatorBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
