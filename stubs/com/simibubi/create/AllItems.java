// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.glue.SuperGlueItem;
import com.simibubi.create.content.equipment.goggles.GogglesItem;
import com.simibubi.create.content.equipment.wrench.WrenchItem;
import com.simibubi.create.content.kinetics.belt.item.BeltConnectorItem;
import com.simibubi.create.content.logistics.box.PackageItem;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;

/** Create's items, created when the item registry is filled. */
public final class AllItems {
    public static final ItemEntry<BeltConnectorItem> BELT_CONNECTOR = Create.REGISTRATE.item("belt_connector", BeltConnectorItem::new).register();
    public static final ItemEntry<Item> BLAZE_CAKE = item("blaze_cake");
    public static final ItemEntry<Item> BRASS_INGOT = item("brass_ingot");
    public static final ItemEntry<Item> BRASS_NUGGET = item("brass_nugget");
    public static final ItemEntry<Item> BRASS_SHEET = item("brass_sheet");
    public static final ItemEntry<Item> COPPER_NUGGET = item("copper_nugget");
    public static final ItemEntry<Item> COPPER_SHEET = item("copper_sheet");
    public static final ItemEntry<Item> GOLDEN_SHEET = item("golden_sheet");
    public static final ItemEntry<GogglesItem> GOGGLES = Create.REGISTRATE.item("goggles", GogglesItem::new).register();
    public static final ItemEntry<Item> IRON_SHEET = item("iron_sheet");
    public static final ItemEntry<Item> PRECISION_MECHANISM = item("precision_mechanism");
    /**
     * Create makes sand paper a SandPaperItem that polishes the item in the other hand. Here it is
     * a plain Item with no use action.
     */
    public static final ItemEntry<Item> SAND_PAPER = item("sand_paper");
    public static final ItemEntry<SuperGlueItem> SUPER_GLUE = Create.REGISTRATE.item("super_glue", SuperGlueItem::new).register();
    public static final ItemEntry<WrenchItem> WRENCH = Create.REGISTRATE.item("wrench", WrenchItem::new).register();
    public static final ItemEntry<Item> ZINC_INGOT = item("zinc_ingot");
    public static final ItemEntry<Item> ZINC_NUGGET = item("zinc_nugget");
    public static final ItemEntry<PackageItem> CARDBOARD_PACKAGE =
            Create.REGISTRATE.item("cardboard_package_12x12", PackageItem::new).register();

    private AllItems() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }

    private static ItemEntry<Item> item(String name) {
        return Create.REGISTRATE.item(name, Item::new).register();
    }
}
