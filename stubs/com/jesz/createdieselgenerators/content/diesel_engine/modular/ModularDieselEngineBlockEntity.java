// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.modular;

import com.jesz.createdieselgenerators.content.diesel_engine.AbstractDieselEngineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A modular (large) diesel engine; the stand-in joins no layers, so each is its own controller, one layer high. */
public class ModularDieselEngineBlockEntity extends AbstractDieselEngineBlockEntity {
    public ModularDieselEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ModularDieselEngineBlockEntity getControllerBE() {
        return this;
    }

    public int getHeight() {
        return 1;
    }
}
