// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.index;

import com.mrh0.createaddition.CreateAddition;
import com.mrh0.createaddition.blocks.BlockWithEntity;
import com.mrh0.createaddition.blocks.creative_energy.CreativeEnergyBlockEntity;
import com.mrh0.createaddition.blocks.digital_adapter.DigitalAdapterBlockEntity;
import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlock;
import com.mrh0.createaddition.blocks.electric_pump.ElectricPumpBlock;
import com.mrh0.createaddition.blocks.liquid_blaze_burner.LiquidBlazeBurnerBlockEntity;
import com.mrh0.createaddition.blocks.modular_accumulator.ModularAccumulatorBlockEntity;
import com.mrh0.createaddition.blocks.portable_energy_interface.PortableEnergyInterfaceBlockEntity;
import com.mrh0.createaddition.blocks.redstone_relay.RedstoneRelayBlockEntity;
import com.mrh0.createaddition.blocks.servo_motor.ServoMotorBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** The mod's blocks, each with its item. */
public final class CABlocks {
    public static final BlockEntry<ElectricMotorBlock> ELECTRIC_MOTOR =
            CreateAddition.REGISTRATE.block("electric_motor", ElectricMotorBlock::new).simpleItem().register();
    /**
     * This stub backs several of these blocks with the generic BlockWithEntity; in Create Crafts &
     * Additions the modular accumulator, digital adapter, creative energy, portable energy
     * interface, redstone relay and liquid blaze burner each have their own block class.
     */
    public static final BlockEntry<BlockWithEntity<ModularAccumulatorBlockEntity>> MODULAR_ACCUMULATOR = CreateAddition.REGISTRATE
            .block("modular_accumulator", p -> new BlockWithEntity<>(p, ModularAccumulatorBlockEntity.class,
                    () -> CABlockEntities.MODULAR_ACCUMULATOR.get()))
            .simpleItem().register();
    public static final BlockEntry<BlockWithEntity<DigitalAdapterBlockEntity>> DIGITAL_ADAPTER = CreateAddition.REGISTRATE
            .block("digital_adapter", p -> new BlockWithEntity<>(p, DigitalAdapterBlockEntity.class,
                    () -> CABlockEntities.DIGITAL_ADAPTER.get()))
            .simpleItem().register();
    public static final BlockEntry<ElectricPumpBlock> ELECTRIC_PUMP =
            CreateAddition.REGISTRATE.block("electric_pump", ElectricPumpBlock::new).simpleItem().register();
    public static final BlockEntry<BlockWithEntity<CreativeEnergyBlockEntity>> CREATIVE_ENERGY = CreateAddition.REGISTRATE
            .block("creative_energy", p -> new BlockWithEntity<>(p, CreativeEnergyBlockEntity.class,
                    () -> CABlockEntities.CREATIVE_ENERGY.get()))
            .simpleItem().register();
    public static final BlockEntry<ServoMotorBlock> SERVO_MOTOR =
            CreateAddition.REGISTRATE.block("servo_motor", ServoMotorBlock::new).simpleItem().register();
    public static final BlockEntry<BlockWithEntity<PortableEnergyInterfaceBlockEntity>> PORTABLE_ENERGY_INTERFACE = CreateAddition.REGISTRATE
            .block("portable_energy_interface", p -> new BlockWithEntity<>(p, PortableEnergyInterfaceBlockEntity.class,
                    () -> CABlockEntities.PORTABLE_ENERGY_INTERFACE.get()))
            .simpleItem().register();
    public static final BlockEntry<BlockWithEntity<RedstoneRelayBlockEntity>> REDSTONE_RELAY = CreateAddition.REGISTRATE
            .block("redstone_relay", p -> new BlockWithEntity<>(p, RedstoneRelayBlockEntity.class,
                    () -> CABlockEntities.REDSTONE_RELAY.get()) {
                @Override
                protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                    builder.add(BlockStateProperties.POWERED);
                }
            })
            .simpleItem().register();
    public static final BlockEntry<BlockWithEntity<LiquidBlazeBurnerBlockEntity>> LIQUID_BLAZE_BURNER = CreateAddition.REGISTRATE
            .block("liquid_blaze_burner", p -> new BlockWithEntity<>(p, LiquidBlazeBurnerBlockEntity.class,
                    () -> CABlockEntities.LIQUID_BLAZE_BURNER.get()) {
                @Override
                protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
                    builder.add(BlazeBurnerBlock.HEAT_LEVEL);
                }
            })
            .simpleItem().register();

    private CABlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
