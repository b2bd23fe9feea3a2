// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.index;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_loading.CannonLoaderBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlockEntity;
import rbasamoyai.createbigcannons.crafting.boring.AbstractCannonDrillBlockEntity;
import rbasamoyai.createbigcannons.crafting.casting.AbstractCannonCastBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.screw_breech.ScrewBreechBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.sliding_breech.SlidingBreechBlockEntity;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerBlockEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBlockEntity;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCartridgeBlockEntity;

/** The mod's block entity types. */
public final class CBCBlockEntities {
    public static final BlockEntityEntry<FuzedBlockEntity> FUZED = CreateBigCannons.REGISTRATE
            .blockEntity("fuzed_block", FuzedBlockEntity::new).validBlocks(CBCBlocks.HE_SHELL).register();
    public static final BlockEntityEntry<BigCartridgeBlockEntity> BIG_CARTRIDGE = CreateBigCannons.REGISTRATE
            .blockEntity("big_cartridge", BigCartridgeBlockEntity::new).validBlocks(CBCBlocks.BIG_CARTRIDGE).register();
    public static final BlockEntityEntry<AutocannonAmmoContainerBlockEntity> AUTOCANNON_AMMO_CONTAINER = CreateBigCannons.REGISTRATE
            .blockEntity("autocannon_ammo_container", AutocannonAmmoContainerBlockEntity::new)
            .validBlocks(CBCBlocks.AUTOCANNON_AMMO_CONTAINER).register();

    public static final BlockEntityEntry<SlidingBreechBlockEntity> SLIDING_BREECH = CreateBigCannons.REGISTRATE
            .blockEntity("sliding_breech", SlidingBreechBlockEntity::new).validBlocks(CBCBlocks.CAST_IRON_SLIDING_BREECH).register();
    public static final BlockEntityEntry<ScrewBreechBlockEntity> SCREW_BREECH = CreateBigCannons.REGISTRATE
            .blockEntity("screw_breech", ScrewBreechBlockEntity::new).validBlocks(CBCBlocks.STEEL_SCREW_BREECH).register();

    public static final BlockEntityEntry<CannonLoaderBlockEntity> CANNON_LOADER = CreateBigCannons.REGISTRATE
            .blockEntity("cannon_loader", CannonLoaderBlockEntity::new).validBlocks(CBCBlocks.CANNON_LOADER).register();
    public static final BlockEntityEntry<AbstractCannonDrillBlockEntity> CANNON_DRILL = CreateBigCannons.REGISTRATE
            .blockEntity("cannon_drill", AbstractCannonDrillBlockEntity::new).validBlocks(CBCBlocks.CANNON_DRILL).register();
    public static final BlockEntityEntry<AbstractCannonCastBlockEntity> CANNON_CAST = CreateBigCannons.REGISTRATE
            .blockEntity("cannon_cast", AbstractCannonCastBlockEntity::new).validBlocks(CBCBlocks.CANNON_CAST).register();
    public static final BlockEntityEntry<CannonMountBlockEntity> CANNON_MOUNT = CreateBigCannons.REGISTRATE
            .blockEntity("cannon_mount", CannonMountBlockEntity::new).validBlocks(CBCBlocks.CANNON_MOUNT).register();
    public static final BlockEntityEntry<FixedCannonMountBlockEntity> FIXED_CANNON_MOUNT = CreateBigCannons.REGISTRATE
            .blockEntity("fixed_cannon_mount", FixedCannonMountBlockEntity::new).validBlocks(CBCBlocks.FIXED_CANNON_MOUNT).register();
    public static final BlockEntityEntry<BigCannonBlockEntity> BIG_CANNON = CreateBigCannons.REGISTRATE
            .blockEntity("cannon", BigCannonBlockEntity::new)
            .validBlocks(CBCBlocks.CAST_IRON_CANNON_BARREL, CBCBlocks.CAST_IRON_CANNON_END).register();

    private CBCBlockEntities() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
