// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.items.storage;

import appeng.api.stacks.AEKeyType;

import net.minecraft.world.item.Item;

/** A storage cell: the bytes it holds and the kind of keys it takes. */
public class BasicStorageCell extends Item {
    private final int totalBytes;
    private final AEKeyType keyType;

    public BasicStorageCell(Properties properties, int totalBytes, AEKeyType keyType) {
        super(properties.stacksTo(1));
        this.totalBytes = totalBytes;
        this.keyType = keyType;
    }

    public int getBytes() {
        return totalBytes;
    }

    public AEKeyType getKeyType() {
        return keyType;
    }
}
