/*
 * Declares partial models for the machine heads, the crystal puller's rod and boule, and the
 * camera head. It also maps machine blocks to their head model so a renderer can pick one per
 * block.
 */
package fr.zalvetec.computingages.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.registry.CABlocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class CAPartialModels
{
    public static final PartialModel COIL_WINDER_HEAD = block("coil_winder/head");
    public static final PartialModel VACUUM_CHAMBER_HEAD = block("vacuum_chamber/head");
    public static final PartialModel LITHOGRAPHY_HEAD = block("lithography_machine/head");
    public static final PartialModel ION_IMPLANTER_HEAD = block("ion_implanter/head");
    public static final PartialModel PICK_AND_PLACE_HEAD = block("pick_and_place/head");
    public static final PartialModel CRYSTAL_PULLER_ROD = block("crystal_puller/rod");
    public static final PartialModel CRYSTAL_PULLER_BOULE = block("crystal_puller/boule");
    public static final PartialModel CAMERA_HEAD = block("camera/head");

    private static final Map<Block, PartialModel> HEADS = new HashMap<>();

    /**
     * For example, "camera/head" becomes computingages:block/camera/head.
     */
    private static PartialModel block(String path)
    {
        return PartialModel.of(ComputingAges.asResource("block/" + path));
    }

    public static PartialModel headOf(Block block)
    {
        // The map is filled on the first lookup rather than at class load, since the block
        // suppliers resolve only after blocks are registered.
        if (HEADS.isEmpty())
        {
            HEADS.put(CABlocks.COIL_WINDER.get(), COIL_WINDER_HEAD);
            HEADS.put(CABlocks.VACUUM_CHAMBER.get(), VACUUM_CHAMBER_HEAD);
            HEADS.put(CABlocks.LITHOGRAPHY_MACHINE.get(), LITHOGRAPHY_HEAD);
            HEADS.put(CABlocks.ION_IMPLANTER.get(), ION_IMPLANTER_HEAD);
            HEADS.put(CABlocks.PICK_AND_PLACE.get(), PICK_AND_PLACE_HEAD);
        }
        // Blocks not in the map, including the crystal puller and camera, fall back to the coil
        // winder head.
        return HEADS.getOrDefault(block, COIL_WINDER_HEAD);
    }

    /**
     * Has no body; calling it just loads the class, which runs the static fields above.
     */
    public static void init()
    {
    }
}
