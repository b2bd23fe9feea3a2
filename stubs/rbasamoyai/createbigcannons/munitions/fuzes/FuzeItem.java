// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.munitions.fuzes;

import net.minecraft.world.item.Item;

/** A fuze, put in a shell's nose. */
public class FuzeItem extends Item {
    public FuzeItem(Properties properties) {
        super(properties);
    }
}
