// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.builders.BlockEntityBuilder.BlockEntityFactory;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.content.blocks.nameplate.NameplateBlockEntity;
import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlock;
import dev.simulated_team.simulated.content.blocks.physics_assembler.PhysicsAssemblerBlockEntity;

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
