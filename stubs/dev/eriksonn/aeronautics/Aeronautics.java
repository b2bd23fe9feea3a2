// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics;

import static dev.simulated_team.simulated.Simulated.device;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntry;

import dev.eriksonn.aeronautics.content.blocks.hot_air.hot_air_burner.HotAirBurnerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.hot_air.steam_vent.SteamVentBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.mounted_potato_cannon.MountedPotatoCannonBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.bearing.gyroscopic_propeller_bearing.GyroscopicPropellerBearingBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing.PropellerBearingBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.PropellerBlock;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.andesite.AndesitePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.wooden.WoodenPropellerBlockEntity;
import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** The mod entry: its burners, propellers, cannon and envelope, declared on the mod bus. */
public final class Aeronautics {
    public static final String ID = "aeronautics";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);

    public static final BlockEntry<Block> WHITE_ENVELOPE = REGISTRATE.block("white_envelope", Block::new).simpleItem().register();
    public static final BlockEntry<FacingEntityBlock<HotAirBurnerBlockEntity>> ADJUSTABLE_BURNER =
            device(REGISTRATE, "adjustable_burner", HotAirBurnerBlockEntity.class, HotAirBurnerBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<SteamVentBlockEntity>> STEAM_VENT =
            device(REGISTRATE, "steam_vent", SteamVentBlockEntity.class, SteamVentBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<PropellerBearingBlockEntity>> PROPELLER_BEARING =
            device(REGISTRATE, "propeller_bearing", PropellerBearingBlockEntity.class, PropellerBearingBlockEntity::new);
    public static final BlockEntry<FacingEntityBlock<GyroscopicPropellerBearingBlockEntity>> GYROSCOPIC_PROPELLER_BEARING =
            device(REGISTRATE, "gyroscopic_propeller_bearing", GyroscopicPropellerBearingBlockEntity.class,
                    GyroscopicPropellerBearingBlockEntity::new);
    public static final BlockEntry<PropellerBlock<AndesitePropellerBlockEntity>> ANDESITE_PROPELLER =
            device(REGISTRATE, "andesite_propeller", AndesitePropellerBlockEntity::new,
                    (properties, type) -> new PropellerBlock<>(properties, AndesitePropellerBlockEntity.class, type));
    public static final BlockEntry<PropellerBlock<WoodenPropellerBlockEntity>> WOODEN_PROPELLER =
            device(REGISTRATE, "wooden_propeller", WoodenPropellerBlockEntity::new,
                    (properties, type) -> new PropellerBlock<>(properties, WoodenPropellerBlockEntity.class, type));
    public static final BlockEntry<PropellerBlock<SmartPropellerBlockEntity>> SMART_PROPELLER =
            device(REGISTRATE, "smart_propeller", SmartPropellerBlockEntity::new,
                    (properties, type) -> new PropellerBlock<>(properties, SmartPropellerBlockEntity.class, type));
    public static final BlockEntry<FacingEntityBlock<MountedPotatoCannonBlockEntity>> MOUNTED_POTATO_CANNON =
            device(REGISTRATE, "mounted_potato_cannon", MountedPotatoCannonBlockEntity.class, MountedPotatoCannonBlockEntity::new);

    public Aeronautics(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
    }
}
