// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.builders.BlockEntityBuilder.BlockEntityFactory;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.content.blocks.altitude_sensor.AltitudeSensorBlockEntity;
import dev.simulated_team.simulated.content.blocks.analog_transmission.AnalogTransmissionBlockEntity;
import dev.simulated_team.simulated.content.blocks.docking_connector.DockingConnectorBlockEntity;
import dev.simulated_team.simulated.content.blocks.gimbal_sensor.GimbalSensorBlockEntity;
import dev.simulated_team.simulated.content.blocks.lasers.laser_pointer.LaserPointerBlockEntity;
import dev.simulated_team.simulated.content.blocks.lasers.laser_sensor.LaserSensorBlockEntity;
import dev.simulated_team.simulated.content.blocks.lasers.optical_sensor.OpticalSensorBlockEntity;
import dev.simulated_team.simulated.content.blocks.nameplate.NameplateBlockEntity;
import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlock;
import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlockEntity;
import dev.simulated_team.simulated.content.blocks.portable_engine.PortableEngineBlock;
import dev.simulated_team.simulated.content.blocks.portable_engine.PortableEngineBlockEntity;
import dev.simulated_team.simulated.content.blocks.redstone.InvertibleBlock;
import dev.simulated_team.simulated.content.blocks.redstone.directional_receiver.DirectionalLinkedReceiverBlockEntity;
import dev.simulated_team.simulated.content.blocks.redstone.linked_typewriter.LinkedTypewriterBlockEntity;
import dev.simulated_team.simulated.content.blocks.redstone.modulating_receiver.ModulatingLinkedReceiverBlockEntity;
import dev.simulated_team.simulated.content.blocks.redstone.redstone_accumulator.RedstoneAccumulatorBlockEntity;
import dev.simulated_team.simulated.content.blocks.redstone.redstone_inductor.RedstoneInductorBlockEntity;
import dev.simulated_team.simulated.content.blocks.rope.rope_winch.RopeWinchBlockEntity;
import dev.simulated_team.simulated.content.blocks.spring.SpringBlock;
import dev.simulated_team.simulated.content.blocks.spring.SpringBlockEntity;
import dev.simulated_team.simulated.content.blocks.steering_wheel.SteeringWheelBlockEntity;
import dev.simulated_team.simulated.content.blocks.swivel_bearing.SwivelBearingBlockEntity;
import dev.simulated_team.simulated.content.blocks.throttle_lever.ThrottleLeverBlockEntity;
import dev.simulated_team.simulated.content.blocks.torsion_spring.TorsionSpringBlockEntity;
import dev.simulated_team.simulated.content.blocks.velocity_sensor.VelocitySensorBlockEntity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** The mod entry: its blocks, each with its block entity, declared on the mod bus. */
public final class Simulated {
    public static final String ID = "simulated";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);

    public static final BlockEntry<PhysicsAssemblerBlock> PHYSICS_ASSEMBLER =
            device(REGISTRATE, "physics_assembler", PhysicsAssemblerBlockEntity::new, PhysicsAssemblerBlock::new);
    public static final BlockEntry<FacingEntityBlock<NameplateBlockEntity>> WHITE_NAMEPLATE =
            device(REGISTRATE, "white_nameplate", NameplateBlockEntity.class, NameplateBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<AltitudeSensorBlockEntity>> ALTITUDE_SENSOR =
            device(REGISTRATE, "altitude_sensor", AltitudeSensorBlockEntity.class, AltitudeSensorBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<GimbalSensorBlockEntity>> GIMBAL_SENSOR =
            device(REGISTRATE, "gimbal_sensor", GimbalSensorBlockEntity.class, GimbalSensorBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<VelocitySensorBlockEntity>> VELOCITY_SENSOR =
            device(REGISTRATE, "velocity_sensor", VelocitySensorBlockEntity.class, VelocitySensorBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<OpticalSensorBlockEntity>> OPTICAL_SENSOR =
            device(REGISTRATE, "optical_sensor", OpticalSensorBlockEntity.class, OpticalSensorBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<NavTableBlockEntity>> NAVIGATION_TABLE =
            device(REGISTRATE, "navigation_table", NavTableBlockEntity.class, NavTableBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<SwivelBearingBlockEntity>> SWIVEL_BEARING =
            device(REGISTRATE, "swivel_bearing", SwivelBearingBlockEntity.class, SwivelBearingBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<TorsionSpringBlockEntity>> TORSION_SPRING =
            device(REGISTRATE, "torsion_spring", TorsionSpringBlockEntity.class, TorsionSpringBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<DirectionalLinkedReceiverBlockEntity>> DIRECTIONAL_LINKED_RECEIVER =
            device(REGISTRATE, "directional_linked_receiver", DirectionalLinkedReceiverBlockEntity.class, DirectionalLinkedReceiverBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<ModulatingLinkedReceiverBlockEntity>> MODULATING_LINKED_RECEIVER =
            device(REGISTRATE, "modulating_linked_receiver", ModulatingLinkedReceiverBlockEntity.class, ModulatingLinkedReceiverBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<DockingConnectorBlockEntity>> DOCKING_CONNECTOR =
            device(REGISTRATE, "docking_connector", DockingConnectorBlockEntity.class, DockingConnectorBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<LinkedTypewriterBlockEntity>> LINKED_TYPEWRITER =
            device(REGISTRATE, "linked_typewriter", LinkedTypewriterBlockEntity.class, LinkedTypewriterBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<LaserPointerBlockEntity>> LASER_POINTER =
            device(REGISTRATE, "laser_pointer", LaserPointerBlockEntity.class, LaserPointerBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<LaserSensorBlockEntity>> LASER_SENSOR =
            device(REGISTRATE, "laser_sensor", LaserSensorBlockEntity.class, LaserSensorBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<RopeWinchBlockEntity>> ROPE_WINCH =
            device(REGISTRATE, "rope_winch", RopeWinchBlockEntity.class, RopeWinchBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<SteeringWheelBlockEntity>> STEERING_WHEEL =
            device(REGISTRATE, "steering_wheel", SteeringWheelBlockEntity.class, SteeringWheelBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<AnalogTransmissionBlockEntity>> ANALOG_TRANSMISSION =
            device(REGISTRATE, "analog_transmission", AnalogTransmissionBlockEntity.class, AnalogTransmissionBlockEntity::new);
    public static final BlockEntry<InvertibleBlock<ThrottleLeverBlockEntity>> THROTTLE_LEVER = device(REGISTRATE, "throttle_lever",
            ThrottleLeverBlockEntity::new, (properties, type) -> new InvertibleBlock<>(properties, ThrottleLeverBlockEntity.class, type));
    public static final BlockEntry<InvertibleBlock<RedstoneAccumulatorBlockEntity>> REDSTONE_ACCUMULATOR = device(REGISTRATE, "redstone_accumulator",
            RedstoneAccumulatorBlockEntity::new, (properties, type) -> new InvertibleBlock<>(properties, RedstoneAccumulatorBlockEntity.class, type));
    public static final BlockEntry<InvertibleBlock<RedstoneInductorBlockEntity>> REDSTONE_INDUCTOR = device(REGISTRATE, "redstone_inductor",
            RedstoneInductorBlockEntity::new, (properties, type) -> new InvertibleBlock<>(properties, RedstoneInductorBlockEntity.class, type));
    public static final BlockEntry<SpringBlock> SPRING =
            device(REGISTRATE, "spring", SpringBlockEntity::new, SpringBlock::new);
    public static final BlockEntry<PortableEngineBlock> RED_PORTABLE_ENGINE =
            device(REGISTRATE, "red_portable_engine", PortableEngineBlockEntity::new, PortableEngineBlock::new);

    public Simulated(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
    }

    /** A block facing the player who placed it, with its block entity type of the same name. */
    public static <T extends BlockEntity> BlockEntry<FacingEntityBlock<T>> device(CreateRegistrate registrate,
            String name, Class<T> entityClass, BlockEntityFactory<T> entity) {
        return device(registrate, name, entity, (properties, type) -> new FacingEntityBlock<>(properties, entityClass, type));
    }

    /** A block made by block from its block entity type, which is declared with the same name. */
    public static <T extends BlockEntity, B extends Block> BlockEntry<B> device(CreateRegistrate registrate, String name,
            BlockEntityFactory<T> entity, BiFunction<BlockBehaviour.Properties, Supplier<BlockEntityType<T>>, B> block) {
        AtomicReference<BlockEntityEntry<T>> type = new AtomicReference<>();
        BlockEntry<B> entry = registrate.block(name, properties -> block.apply(properties, () -> type.get().get()))
                .simpleItem().register();
        type.set(registrate.blockEntity(name, entity).validBlocks(entry).register());
        return entry;
    }
}
