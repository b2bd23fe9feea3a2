// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.stacks;

/** The kind of keys a storage cell holds: items or fluids. */
public final class AEKeyType {
    private static final AEKeyType ITEMS = new AEKeyType(AEItemKey.class);
    private static final AEKeyType FLUIDS = new AEKeyType(AEFluidKey.class);

    private final Class<? extends AEKey> keys;

    private AEKeyType(Class<? extends AEKey> keys) {
        this.keys = keys;
    }

    public static AEKeyType items() {
        return ITEMS;
    }

    public static AEKeyType fluids() {
        return FLUIDS;
    }

    public boolean contains(AEKey key) {
        return keys.isInstance(key);
    }
}
