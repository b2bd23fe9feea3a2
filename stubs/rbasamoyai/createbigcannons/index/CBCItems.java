// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.index;

import com.tterrag.registrate.util.entry.ItemEntry;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.munitions.fuzes.TimedFuzeItem;

import net.minecraft.world.item.Item;

/** The mod's items that are no blocks. */
public final class CBCItems {
    public static final ItemEntry<Item> POWDER_CHARGE = CreateBigCannons.REGISTRATE.item("powder_charge", Item::new).register();
    public static final ItemEntry<TimedFuzeItem> TIMED_FUZE = CreateBigCannons.REGISTRATE.item("timed_fuze", TimedFuzeItem::new).register();

    private CBCItems() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
