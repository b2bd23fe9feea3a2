/*
 * Exposes Create's logistics blocks to Lua as devices: packagers and repackagers, frogports and
 * postboxes, redstone requesters, stock tickers and table cloths. Each entry in ALL pairs a device
 * name and block entity class with a binder that registers named functions on a Methods object.
 * Every function looks up its block entity again through the Methods at call time and does not
 * cache it. Writes to block state then go through notifyLater, which defers the block update
 * through the computer. Shared helpers turn item handlers and BigItemStacks into VmTables, and
 * order parses up to nine item arguments for the requester and the table cloth.
 */
package fr.zalvetec.computingages.content.computer.device;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.box.PackageItem;
import com.simibubi.create.content.logistics.packagePort.PackagePortBlockEntity;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlockEntity;
import com.simibubi.create.content.logistics.packagePort.postbox.PostboxBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packager.repackager.RepackagerBlockEntity;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.redstoneRequester.AutoRequestData;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.PackageOrder;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.content.logistics.tableCloth.TableClothBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.IItemHandler;

/** Create's logistics blocks as Lua devices. */
final class CreateLogisticsDevices {

    /**
     * Never instantiated; the class only holds static members.
     */
    private CreateLogisticsDevices() {}

    /**
     * Packager and repackager share one binder, and so do frogport and postbox, so they expose the
     * same Lua functions.
     */
    static final List<Device> ALL = List.of(
            Device.ofBlockEntity("repackager", RepackagerBlockEntity.class,
                    CreateLogisticsDevices::packager),
            Device.ofBlockEntity("packager", PackagerBlockEntity.class,
                    CreateLogisticsDevices::packager),
            Device.ofBlockEntity("frogport", FrogportBlockEntity.class,
                    CreateLogisticsDevices::packagePort),
            Device.ofBlockEntity("postbox", PostboxBlockEntity.class,
                    CreateLogisticsDevices::packagePort),
            Device.ofBlockEntity("redstone_requester", RedstoneRequesterBlockEntity.class,
                    CreateLogisticsDevices::requester),
            Device.ofBlockEntity("stock_ticker", StockTickerBlockEntity.class,
                    CreateLogisticsDevices::stockTicker),
            Device.ofBlockEntity("table_cloth", TableClothBlockEntity.class,
                    CreateLogisticsDevices::tableCloth));

    /**
     * Length cap handed to Methods.text for every address argument in this class.
     */
    private static final int MAX_ADDRESS = 128;
    /**
     * Upper bound on a stock ticker filter name, wildcards included; the error text spells out
     * 256, so keep the two in step.
     */
    private static final int MAX_PATTERN = 256;
    /**
     * Upper bound for a square's count in order and for the crafting amount; order's error text
     * spells out 256.
     */
    private static final int MAX_COUNT = 256;
    /**
     * Squares in one order; order reads exactly this many arguments and rejects the one right
     * after them.
     */
    private static final int MAX_ITEMS = 9;

    /**
     * Key for computer().defer: the kind of write ("notify" or "shop") plus the block position, so
     * the two deferred writes of set_wares carry different keys.
     */
    private record Write(String what, BlockPos pos) {}

    // --- shared rules ---

    // Shared by the packager's target inventory, the package port's buffer and the ticker's payments:
    // charged by slot count, keyed by 1-indexed slot, empty slots absent
    private static VmTable list(IItemHandler inventory, CallContext ctx) {
        // The charge scales with slot count, not with filled slots, so a large empty inventory
        // costs as much as a full one.
        ctx.charge(inventory.getSlots());
        VmTable list = new VmTable();
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            // Keys are 1-based numbers, so the table can have gaps: stacks in Java slots 0 and 2
            // come out under keys 1 and 3, with no key 2.
            if (!stack.isEmpty()) list.set((double) (slot + 1), GenericDevices.describe(stack));
        }
        return list;
    }

    /**
     * Checks the slot before reading it, e.g. a 27-slot inventory accepts 1 to 27 and slot 28
     * raises the range error; an empty slot returns null rather than a table.
     */
    private static VmTable get(IItemHandler inventory, Object[] args, String fname) {
        int slot = Values.checkInt(args, 0, fname);
        if (slot < 1 || slot > inventory.getSlots())
            throw new VmError("bad argument #1 to '" + fname + "' (slot " + slot + " out of range, 1 to "
                    + inventory.getSlots() + ")");
        ItemStack stack = inventory.getStackInSlot(slot - 1);
        return stack.isEmpty() ? null : GenericDevices.describe(stack);
    }

    // Defers the update through the computer, keyed by block; a block entity removed meanwhile gets
    // neither `before` nor the notify
    private static void notifyLater(Methods m, SmartBlockEntity be, Runnable before) {
        // The lambda runs later and keeps the block entity reference. It checks removal first,
        // then runs `before` ahead of notifyUpdate, so the notify goes out after the extra step.
        m.computer().defer(new Write("notify", be.getBlockPos()), () -> {
            if (be.isRemoved()) return;
            if (before != null) before.run();
            be.notifyUpdate();
        });
    }

    // A big stack as a table, with its full count
    private static VmTable describe(BigItemStack big) {
        // The count field is overwritten with big.count, which can exceed what one ItemStack
        // holds.
        VmTable t = GenericDevices.describe(big.stack);
        t.set("count", (double) big.count);
        return t;
    }

    /**
     * Dense list: empty stacks are skipped, so positions shift. Squares 1 and 3 filled come out as
     * entries 1 and 2, unlike get_request, which keeps square numbers.
     */
    private static VmTable describeAll(List<BigItemStack> stacks) {
        VmTable list = new VmTable();
        for (BigItemStack big : stacks)
            if (!big.stack.isEmpty()) list.append(describe(big));
        return list;
    }

    private static Item item(String id, String fname) {
        // A bare id gets the minecraft namespace: "stone" becomes "minecraft:stone", while
        // "create:cogwheel" stays as is. tryParse yields null on a malformed id, which falls into
        // the same unknown-item error.
        ResourceLocation key = ResourceLocation.tryParse(id.contains(":") ? id : "minecraft:" + id);
        Item item = key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
        // Both an unregistered id and air are rejected, so an order square can be empty only by
        // leaving its argument nil.
        if (item == null || item == Items.AIR)
            throw new VmError("bad argument to '" + fname + "' (unknown item '" + id + "')");
        return item;
    }

    // One order's worth of items: bare item ids or {name, count} tables, counts 1 to 256, 9 squares
    // at most; a missing square stays empty
    private static List<BigItemStack> order(Object[] args, int first, String fname) {
        // Always yields MAX_ITEMS entries, one per square, with empty placeholders of count 1
        // keeping later squares in place.
        List<BigItemStack> list = new ArrayList<>();
        for (int i = first; i < first + MAX_ITEMS; i++) {
            Object arg = Values.arg(args, i);
            if (arg == null) {
                list.add(new BigItemStack(ItemStack.EMPTY, 1));
            } else if (arg instanceof String id) {
                list.add(new BigItemStack(new ItemStack(item(id, fname)), 1));
            } else if (arg instanceof VmTable t && t.get("name") instanceof String name) {
                // A numeric count is truncated and a missing one means 1: {name="stone",
                // count=2.7} gives 2 and {name="stone"} gives 1.
                int count = t.get("count") instanceof Double d ? (int) (double) d : 1;
                if (count < 1 || count > MAX_COUNT)
                    throw new VmError("bad argument #" + (i + 1) + " to '" + fname + "' (count 1 to 256)");
                list.add(new BigItemStack(new ItemStack(item(name, fname)), count));
            } else {
                throw new VmError("bad argument #" + (i + 1) + " to '" + fname + "' (an item id or {name = id, count = n})");
            }
        }
        // Only the position right after the ninth square is checked.
        if (Values.arg(args, first + MAX_ITEMS) != null)
            throw new VmError("too many items for '" + fname + "' (9 at most)");
        return list;
    }

    // --- packager and repackager ---

    private static PackagerBlockEntity packagerAt(Methods m) {
        return m.be(PackagerBlockEntity.class, "packager");
    }

    private static void packager(Methods m) {
        // Cost 8. Returns false without activating when a box is already held, and false when
        // activating produced no box.
        m.fn("make_package", 8, (ctx, args) -> {
            PackagerBlockEntity packager = packagerAt(m);
            if (!packager.heldBox.isEmpty()) return false;
            packager.activate();
            if (packager.heldBox.isEmpty()) return false;
            // A custom address, if set, is stamped onto the fresh box; otherwise the box keeps
            // whatever address activate gave it.
            if (!packager.customComputerAddress.isBlank())
                PackageItem.addAddress(packager.heldBox, packager.customComputerAddress);
            return true;
        });
        // Both read the inventory the packager targets; targetOf raises an error when there is
        // none.
        m.fn("list", (ctx, args) -> list(targetOf(m), ctx));
        m.fn("get", (ctx, args) -> get(targetOf(m), args, "get"));
        // The custom address if one is set, else the one the signs give
        m.fn("address", (ctx, args) -> {
            PackagerBlockEntity packager = packagerAt(m);
            if (!packager.customComputerAddress.isBlank()) return packager.customComputerAddress;
            // Refreshes signBasedAddress from the signs before reading it, so the value is current
            // rather than left from an earlier update.
            packager.updateSignAddress();
            return packager.signBasedAddress;
        });
        m.fn("set_address", (ctx, args) -> {
            // A nil argument stores "", which isBlank treats as unset, so address falls back to
            // the signs and make_package stops stamping.
            packagerAt(m).customComputerAddress = Values.arg(args, 0) == null
                    ? "" : Methods.text(args, 0, "set_address", MAX_ADDRESS);
            return null;
        });
        // The held package: its address, contents and order data; its address is rewritable
        m.fn("package", (ctx, args) -> {
            ItemStack box = packagerAt(m).heldBox;
            // No held box gives nil.
            return box.isEmpty() ? null : packageTable(box);
        });
        m.fn("set_package_address", (ctx, args) -> {
            ItemStack box = packagerAt(m).heldBox;
            if (box.isEmpty()) throw new VmError("the packager holds no package");
            // Rewrites the address on the held box in place; errors when there is no box.
            PackageItem.addAddress(box, Methods.text(args, 0, "set_package_address", MAX_ADDRESS));
            return null;
        });
    }

    private static IItemHandler targetOf(Methods m) {
        IItemHandler inventory = packagerAt(m).targetInventory.getInventory();
        if (inventory == null) throw new VmError("the packager has no inventory behind it");
        return inventory;
    }

    /**
     * Builds {address, items, order?}: items is a dense list of the box's non-empty slots, and
     * order appears only when the box carries order data.
     */
    private static VmTable packageTable(ItemStack box) {
        VmTable t = new VmTable();
        t.set("address", PackageItem.getAddress(box));
        IItemHandler contents = PackageItem.getContents(box);
        VmTable items = new VmTable();
        for (int slot = 0; slot < contents.getSlots(); slot++)
            if (!contents.getStackInSlot(slot).isEmpty())
                items.append(GenericDevices.describe(contents.getStackInSlot(slot)));
        t.set("items", items);
        if (PackageItem.hasOrderData(box)) {
            VmTable order = new VmTable();
            order.set("id", (double) PackageItem.getOrderId(box));
            // Stored indices are 0-based and shown 1-based: index 0 becomes 1. link_index gets the
            // same shift.
            order.set("index", (double) (PackageItem.getIndex(box) + 1));
            order.set("final", PackageItem.isFinal(box));
            order.set("link_index", (double) (PackageItem.getLinkIndex(box) + 1));
            order.set("final_link", PackageItem.isFinalLink(box));
            PackageOrderWithCrafts context = PackageItem.getOrderContext(box);
            // The order context can be null, and then the order table has no items field.
            if (context != null) order.set("items", describeAll(context.stacks()));
            t.set("order", order);
        }
        return t;
    }

    // --- frogport and postbox (same wiring: filter, configuration and buffer) ---

    private static PackagePortBlockEntity portAt(Methods m) {
        return m.be(PackagePortBlockEntity.class, "package port");
    }

    private static void packagePort(Methods m) {
        // Returns the stored address filter as is.
        m.fn("address", (ctx, args) -> portAt(m).addressFilter);
        m.fn("set_address", (ctx, args) -> {
            PackagePortBlockEntity port = portAt(m);
            port.addressFilter = Methods.text(args, 0, "set_address", MAX_ADDRESS);
            // filterChanged runs in the deferred step just before the notify, and only if the port
            // still exists.
            notifyLater(m, port, port::filterChanged);
            return null;
        });
        m.fn("configuration", (ctx, args) -> {
            PackagePortBlockEntity port = portAt(m);
            // nil when the port has no target; otherwise "send_receive" when it accepts packages,
            // else "send".
            return port.target == null ? null : port.acceptsPackages ? "send_receive" : "send";
        });
        m.fn("set_configuration", (ctx, args) -> {
            String config = Values.checkString(args, 0, "set_configuration");
            // The string is validated before the port lookup, so a bad value errors even on a port
            // without a target.
            boolean receive = switch (config) {
                case "send" -> false;
                // The misspelling is accepted as an alias of "send_receive".
                case "send_receive", "send_recieve" -> true;
                default -> throw new VmError(
                        "bad argument #1 to 'set_configuration' (\"send_receive\" or \"send\")");
            };
            PackagePortBlockEntity port = portAt(m);
            // Without a target nothing changes and the caller gets false.
            if (port.target == null) return false;
            port.acceptsPackages = receive;
            notifyLater(m, port, port::filterChanged);
            return true;
        });
        // Both read the port's own buffer inventory, with the shared slot rules.
        m.fn("list", (ctx, args) -> list(portAt(m).inventory, ctx));
        m.fn("get", (ctx, args) -> get(portAt(m).inventory, args, "get"));
    }

    // --- redstone requester ---

    private static RedstoneRequesterBlockEntity requesterAt(Methods m) {
        return m.be(RedstoneRequesterBlockEntity.class, "redstone requester");
    }

    private static void requester(Methods m) {
        // Sends the encoded order now, at most once per tick
        m.fn("request", 8, (ctx, args) -> {
            RedstoneRequesterBlockEntity requester = requesterAt(m);
            // The tick guard is checked before triggerRequest, so when it refuses, no order is
            // sent.
            m.oncePerTick("request", "the redstone requester already sent an order this tick: sleep(0) waits for the next");
            requester.triggerRequest();
            return null;
        });
        m.fn("set_request", (ctx, args) -> {
            RedstoneRequesterBlockEntity requester = requesterAt(m);
            // Keeps all nine squares, empty ones included, so get_request can report items by
            // their square.
            requester.encodedRequest = PackageOrderWithCrafts.simple(order(args, 0, "set_request"));
            notifyLater(m, requester, null);
            return null;
        });
        // The crafting amount first (clamped 1 to 256), then the items; the pattern holds each item once
        m.fn("set_crafting_request", (ctx, args) -> {
            // Out-of-range amounts are clamped, not rejected: 0 becomes 1 and 500 becomes 256.
            // Items start at argument 2.
            int count = Methods.clamped(args, 0, "set_crafting_request", 1, MAX_COUNT);
            List<BigItemStack> stacks = order(args, 1, "set_crafting_request");
            // One pattern entry per square with count 1, while the order itself keeps the full
            // counts.
            PackageOrder pattern = new PackageOrder(stacks.stream()
                    .map(big -> new BigItemStack(big.stack.copyWithCount(1))).toList());
            RedstoneRequesterBlockEntity requester = requesterAt(m);
            // E.g. amount 4 with {name="iron_ingot", count=3} in square 1: the order holds 3 iron
            // ingots, the pattern 1, and the crafting entry count 4.
            requester.encodedRequest = new PackageOrderWithCrafts(new PackageOrder(stacks),
                    List.of(new PackageOrderWithCrafts.CraftingEntry(pattern, count)));
            notifyLater(m, requester, null);
            return null;
        });
        m.fn("get_request", (ctx, args) -> {
            List<BigItemStack> stacks = requesterAt(m).encodedRequest.stacks();
            VmTable squares = new VmTable(); // sparse array: empty squares absent, as in list
            // Squares 1 and 5 filled give keys 1 and 5.
            for (int i = 0; i < stacks.size(); i++)
                if (!stacks.get(i).stack.isEmpty()) squares.set(i + 1, describe(stacks.get(i)));
            return squares;
        });
        m.fn("configuration", (ctx, args) -> requesterAt(m).allowPartialRequests ? "allow_partial" : "strict");
        m.fn("set_configuration", (ctx, args) -> {
            String config = Values.checkString(args, 0, "set_configuration");
            RedstoneRequesterBlockEntity requester = requesterAt(m);
            // An unknown string throws inside the switch, before the field is assigned, so the
            // setting is left unchanged.
            requester.allowPartialRequests = switch (config) {
                case "strict" -> false;
                case "allow_partial" -> true;
                default -> throw new VmError(
                        "bad argument #1 to 'set_configuration' (\"allow_partial\" or \"strict\")");
            };
            notifyLater(m, requester, null);
            return null;
        });
        // Returns the encoded target address as stored.
        m.fn("address", (ctx, args) -> requesterAt(m).encodedTargetAdress);
        m.fn("set_address", (ctx, args) -> {
            RedstoneRequesterBlockEntity requester = requesterAt(m);
            requester.encodedTargetAdress = Methods.text(args, 0, "set_address", MAX_ADDRESS);
            notifyLater(m, requester, null);
            return null;
        });
    }

    // --- stock ticker ---

    private static StockTickerBlockEntity tickerAt(Methods m) {
        return m.be(StockTickerBlockEntity.class, "stock ticker");
    }

    private static void stockTicker(Methods m) {
        // Cost 16 up front plus one unit per summary stack, since describeAll walks every stack.
        m.fn("stock", 16, (ctx, args) -> {
            List<BigItemStack> stacks = tickerAt(m).getAccurateSummary().getStacks();
            ctx.charge(stacks.size());
            return describeAll(stacks);
        });
        m.fn("stock_item", (ctx, args) -> {
            List<BigItemStack> stacks = tickerAt(m).getAccurateSummary().getStacks();
            int slot = Values.checkInt(args, 0, "stock_item");
            // Out-of-range positions give nil rather than an error, unlike get; each call reads a
            // fresh summary, so positions can shift between calls.
            return slot < 1 || slot > stacks.size() ? null : describe(stacks.get(slot - 1));
        });
        // Draws each filter's matches from the stock up to its count and broadcasts them as one order to the
        // address. Returns the item total
        m.fn("request", 32, (ctx, args) -> {
            // Address and block are checked before the tick guard, so a bad address errors without
            // using up this tick's request.
            String address = Methods.text(args, 0, "request", MAX_ADDRESS);
            StockTickerBlockEntity ticker = tickerAt(m);
            m.oncePerTick("request", "the stock ticker already sent an order this tick: sleep(0) waits for the next");
            List<BigItemStack> stock = new ArrayList<>();
            // New BigItemStacks are built so that the count deductions below change only this
            // snapshot, not the summary's own entries.
            for (BigItemStack big : ticker.getAccurateSummary().getStacks())
                stock.add(new BigItemStack(big.stack, big.count));
            // One charge for the snapshot, then another per filter, since each filter scans the
            // whole snapshot.
            ctx.charge(stock.size());
            List<BigItemStack> wanted = new ArrayList<>();
            int total = 0;
            for (int i = 1; i < args.length; i++) {
                if (!(args[i] instanceof VmTable filter) || !(filter.get("name") instanceof String nameRaw))
                    throw new VmError("bad argument #" + (i + 1) + " to 'request' ({name = id, count = n} expected)");
                if (nameRaw.length() > MAX_PATTERN)
                    throw new VmError("bad argument #" + (i + 1) + " to 'request' (name longer than 256 characters)");
                ctx.charge(stock.size());
                // The namespace is added only to a plain name: "stone" becomes "minecraft:stone",
                // but "*_ingot" stays as is and can match any namespace.
                String pattern = nameRaw.indexOf(':') < 0 && nameRaw.indexOf('*') < 0 && nameRaw.indexOf('?') < 0
                        ? "minecraft:" + nameRaw : nameRaw;
                // The count is clamped to at least 1 and truncated: 0 or -5 become 1, and 2.9
                // becomes 2. Without a count the filter takes every match.
                int left = filter.get("count") instanceof Double d
                        ? (int) Math.max(1, Math.min(Integer.MAX_VALUE, (double) d)) : Integer.MAX_VALUE;
                // Count taken out right away so two filters never over-draw the same stock line
                for (BigItemStack entry : stock) {
                    if (left <= 0) break;
                    if (entry.count > 0
                            && CreateTrainDevices.Glob.matches(pattern, GenericDevices.itemId(entry.stack))) {
                        // E.g. 100 iron in stock with two filters of count 60: the first takes 60
                        // and leaves 40 in the line, the second takes those 40, and the total is
                        // 100.
                        int take = Math.min(left, entry.count);
                        left -= take;
                        total += take;
                        entry.count -= take;
                        wanted.add(new BigItemStack(entry.stack.copy(), take));
                    }
                }
            }
            // When nothing matched, nothing is broadcast and the call returns 0.
            if (!wanted.isEmpty())
                ticker.broadcastPackageRequest(LogisticallyLinkedBehaviour.RequestType.RESTOCK,
                        PackageOrderWithCrafts.simple(wanted), null, address);
            return (double) total;
        });
        // The ticker's received payments, read only
        m.fn("list", (ctx, args) -> list(tickerAt(m).getReceivedPaymentsHandler(), ctx));
        m.fn("get", (ctx, args) -> get(tickerAt(m).getReceivedPaymentsHandler(), args, "get"));
    }

    // --- table cloth shop ---

    private static TableClothBlockEntity shopAt(Methods m) {
        // Functions that depend on a shop go through this lookup and error on a plain cloth.
        TableClothBlockEntity cloth = m.be(TableClothBlockEntity.class, "table cloth");
        if (!cloth.isShop()) throw new VmError("this table cloth is not a shop");
        return cloth;
    }

    private static void tableCloth(Methods m) {
        // Uses the plain lookup, so a non-shop cloth answers false instead of raising an error.
        m.fn("shop", (ctx, args) -> m.be(TableClothBlockEntity.class, "table cloth").isShop());
        m.fn("address", (ctx, args) -> shopAt(m).requestData.encodedTargetAddress());
        m.fn("set_address", (ctx, args) -> {
            TableClothBlockEntity cloth = shopAt(m);
            // requestData is immutable: copy it into a Mutable, change the one field, then store a
            // new immutable value.
            AutoRequestData.Mutable data = new AutoRequestData.Mutable(cloth.requestData);
            data.encodedTargetAddress = Methods.text(args, 0, "set_address", MAX_ADDRESS);
            cloth.requestData = data.toImmutable();
            notifyLater(m, cloth, null);
            return null;
        });
        m.fn("price_item", (ctx, args) -> {
            ItemStack price = shopAt(m).priceTag.getFilter();
            return price.isEmpty() ? null : GenericDevices.describe(price);
        });
        m.fn("set_price_item", (ctx, args) -> {
            TableClothBlockEntity cloth = shopAt(m);
            // nil clears the price item to empty; any other value must be a known item id.
            ItemStack price = Values.arg(args, 0) == null ? ItemStack.EMPTY
                    : new ItemStack(item(Values.checkString(args, 0, "set_price_item"), "set_price_item"));
            cloth.priceTag.setFilter(price);
            notifyLater(m, cloth, null);
            return null;
        });
        m.fn("price_count", (ctx, args) -> (double) shopAt(m).priceTag.count);
        m.fn("set_price_count", (ctx, args) -> {
            TableClothBlockEntity cloth = shopAt(m);
            // nil resets the price to 1; other values are clamped to 1 to 100, e.g. 150 becomes
            // 100.
            cloth.priceTag.count = Values.arg(args, 0) == null ? 1
                    : Methods.clamped(args, 0, "set_price_count", 1, 100);
            notifyLater(m, cloth, null);
            return null;
        });
        // Dense list of the encoded wares, with the item counts included.
        m.fn("wares", (ctx, args) -> describeAll(shopAt(m).requestData.encodedRequest().stacks()));
        m.fn("set_wares", (ctx, args) -> {
            // Uses the plain lookup, so wares can be set on a cloth that is not a shop yet, but
            // not while items lie on it.
            TableClothBlockEntity cloth = m.be(TableClothBlockEntity.class, "table cloth");
            if (!cloth.manuallyAddedItems.isEmpty())
                throw new VmError("the table cloth holds items: take them off first");
            List<BigItemStack> wares = new ArrayList<>();
            // Empty squares are dropped, so items in squares 2 and 7 make a two-entry order.
            for (BigItemStack big : order(args, 0, "set_wares"))
                if (!big.stack.isEmpty()) wares.add(big); // empty squares: no ware
            AutoRequestData.Mutable data = new AutoRequestData.Mutable(cloth.requestData);
            data.encodedRequest = PackageOrderWithCrafts.simple(wares);
            cloth.requestData = data.toImmutable();
            notifyLater(m, cloth, null);
            // The shop refresh is deferred as well, and skipped if the cloth is gone by then
            m.computer().defer(new Write("shop", cloth.getBlockPos()), () -> {
                if (!cloth.isRemoved()) cloth.notifyShopUpdate();
            });
            return null;
        });
    }
}
