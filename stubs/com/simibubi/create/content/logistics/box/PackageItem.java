// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.box;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A cardboard package: an address, up to nine stacks, and maybe the order it belongs to. */
public class PackageItem extends Item {
    public PackageItem(Properties properties) {
        super(properties);
    }

    public static void addAddress(ItemStack box, String address) {
        box.set(AllDataComponents.PACKAGE_ADDRESS, address);
    }

    public static String getAddress(ItemStack box) {
        String address = box.get(AllDataComponents.PACKAGE_ADDRESS);
        return address == null ? "" : address;
    }

    /**
     * When the box carries contents, this stub gives back the stored handler itself, so changes to
     * it reach the box; Create instead builds a new nine-slot handler from the stored contents on
     * each call.
     */
    public static ItemStackHandler getContents(ItemStack box) {
        ItemStackHandler contents = box.get(AllDataComponents.PACKAGE_CONTENTS);
        return contents == null ? new ItemStackHandler(9) : contents;
    }

    public static boolean hasOrderData(ItemStack box) {
        return box.get(AllDataComponents.PACKAGE_ORDER_DATA) != null;
    }

    public static int getOrderId(ItemStack box) {
        PackageOrderData data = box.get(AllDataComponents.PACKAGE_ORDER_DATA);
        return data == null ? -1 : data.orderId();
    }

    public static int getIndex(ItemStack box) {
        PackageOrderData data = box.get(AllDataComponents.PACKAGE_ORDER_DATA);
        return data == null ? -1 : data.fragmentIndex();
    }

    public static boolean isFinal(ItemStack box) {
        PackageOrderData data = box.get(AllDataComponents.PACKAGE_ORDER_DATA);
        return data != null && data.isFinal();
    }

    public static int getLinkIndex(ItemStack box) {
        PackageOrderData data = box.get(AllDataComponents.PACKAGE_ORDER_DATA);
        return data == null ? -1 : data.linkIndex();
    }

    public static boolean isFinalLink(ItemStack box) {
        PackageOrderData data = box.get(AllDataComponents.PACKAGE_ORDER_DATA);
        return data != null && data.isFinalLink();
    }

    public static PackageOrderWithCrafts getOrderContext(ItemStack box) {
        PackageOrderData data = box.get(AllDataComponents.PACKAGE_ORDER_DATA);
        return data == null ? null : data.orderContext();
    }

    /** Where a package stands in the order it belongs to. */
    public record PackageOrderData(int orderId, int linkIndex, boolean isFinalLink, int fragmentIndex,
            boolean isFinal, PackageOrderWithCrafts orderContext) {
    }
}
