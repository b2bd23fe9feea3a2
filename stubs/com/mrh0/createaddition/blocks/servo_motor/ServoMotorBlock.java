// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.servo_motor;

import com.mrh0.createaddition.index.CABlockEntities;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The servo motor block: its shaft on the side it faces. */
public class ServoMotorBlock extends DirectionalKineticBlock implements IBE<ServoMotorBlockEntity> {
    public ServoMotorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING);
    }

    @Override
    public Class<ServoMotorBlockEntity> getBlockEntityClass() {
        return ServoMotorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ServoMotorBlockEntity> getBlockEntityType() {
        return CABlockEntities.SERVO_MOTOR.get();
    }
}
