// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.index;

import com.tterrag.registrate.util.entry.BlockEntry;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.cannon_control.MountBlock;
import rbasamoyai.createbigcannons.cannon_control.cannon_mount.CannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount.FixedCannonMountBlockEntity;
import rbasamoyai.createbigcannons.cannon_loading.CannonLoaderBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;
import rbasamoyai.createbigcannons.crafting.boring.CannonDrillBlock;
import rbasamoyai.createbigcannons.crafting.casting.CannonCastBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.BreechBlock;
import rbasamoyai.createbigcannons.munitions.autocannon.ammo_container.AutocannonAmmoContainerBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedProjectileBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.propellant.BigCartridgeBlock;

/** The mod's blocks, each with its item. */
public final class CBCBlocks {
    public static final BlockEntry<FuzedProjectileBlock> HE_SHELL =
            CreateBigCannons.REGISTRATE.block("he_shell", FuzedProjectileBlock::new).simpleItem().register();
    public static final BlockEntry<BigCartridgeBlock> BIG_CARTRIDGE =
            CreateBigCannons.REGISTRATE.block("big_cartridge", BigCartridgeBlock::new).simpleItem().register();
    public static final BlockEntry<AutocannonAmmoContainerBlock> AUTOCANNON_AMMO_CONTAINER = CreateBigCannons.REGISTRATE
            .block("autocannon_ammo_container", AutocannonAmmoContainerBlock::new).simpleItem().register();

    public static final BlockEntry<BreechBlock> CAST_IRON_SLIDING_BREECH = CreateBigCannons.REGISTRATE
            .block("cast_iron_sliding_breech", p -> new BreechBlock(p, () -> CBCBlockEntities.SLIDING_BREECH.get())).simpleItem().register();
    public static final BlockEntry<BreechBlock> STEEL_SCREW_BREECH = CreateBigCannons.REGISTRATE
            .block("steel_screw_breech", p -> new BreechBlock(p, () -> CBCBlockEntities.SCREW_BREECH.get())).simpleItem().register();

    public static final BlockEntry<CannonLoaderBlock> CANNON_LOADER =
            CreateBigCannons.REGISTRATE.block("cannon_loader", CannonLoaderBlock::new).simpleItem().register();
    public static final BlockEntry<CannonDrillBlock> CANNON_DRILL =
            CreateBigCannons.REGISTRATE.block("cannon_drill", CannonDrillBlock::new).simpleItem().register();
    public static final BlockEntry<CannonCastBlock> CANNON_CAST =
            CreateBigCannons.REGISTRATE.block("cannon_cast", CannonCastBlock::new).simpleItem().register();
    public static final BlockEntry<MountBlock<CannonMountBlockEntity>> CANNON_MOUNT = CreateBigCannons.REGISTRATE
            .block("cannon_mount", p -> new MountBlock<>(p, CannonMountBlockEntity.class, () -> CBCBlockEntities.CANNON_MOUNT.get()))
            .simpleItem().register();
    public static final BlockEntry<MountBlock<FixedCannonMountBlockEntity>> FIXED_CANNON_MOUNT = CreateBigCannons.REGISTRATE
            .block("fixed_cannon_mount", p -> new MountBlock<>(p, FixedCannonMountBlockEntity.class,
                    () -> CBCBlockEntities.FIXED_CANNON_MOUNT.get()))
            .simpleItem().register();
    public static final BlockEntry<BigCannonBlock> CAST_IRON_CANNON_BARREL =
            CreateBigCannons.REGISTRATE.block("cast_iron_cannon_barrel", BigCannonBlock::new).simpleItem().register();
    public static final BlockEntry<BigCannonBlock> CAST_IRON_CANNON_END =
            CreateBigCannons.REGISTRATE.block("cast_iron_cannon_end", BigCannonBlock::new).simpleItem().register();

    private CBCBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
