/*
 * Exposes three Create: Enchantment Industry blocks (blaze enchanter, blaze forger and printer) as
 * computer devices, and only when that mod is loaded. all() registers each block through
 * ModBlock.device with an installer that adds VM functions to its Methods; the enchanter and
 * forger installers first add the shared blaze functions. Every function fetches the block entity
 * again through b.be() and reaches the mod's fields and methods by name through R, turning item
 * stacks into VM tables with item(). Changes to level and mode are queued through ModBlock.defer
 * instead of being written in place.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.items.IItemHandler;

/** Enchantment Industry processors, driven from outside their runtime dependency. */
public final class EnchantmentIndustryDevices {
    public static final String MOD = "create_enchantment_industry";
    private static final String CEI = "plus.dragons.createenchantmentindustry.common.";
    private static final ModReflection R = new ModReflection("Create: Enchantment Industry");

    /**
     * Tick lengths used to turn remaining ticks into a 0..1 progress value; the printer counts as
     * printed once its ticks reach PRINTED_AT.
     */
    private static final double PROCESSING_TIME = 200;
    private static final double PRINTING_TIME = 50;
    private static final double PRINTED_AT = 5;
    /**
     * The position in this list is the value written to the mode selector: merge 0, apply 1,
     * extract 2.
     */
    private static final List<String> FORGER_MODES = List.of("merge", "apply", "extract");
    /**
     * Keyed by the simple class name of the printer's current behaviour; a class not listed here
     * reads as "other".
     */
    private static final Map<String, String> PRINTING_MODES = Map.of(
        "EnchantedBookPrintingBehaviour", "enchanted_book",
        "WrittenBookPrintingBehaviour", "written_book",
        "CustomNamePrintingBehaviour", "custom_name",
        "CopyPrintingBehaviour", "copy",
        "AddressPrintingBehaviour", "package_address",
        "PackagePatternPrintingBehaviour", "package_pattern",
        "BannerPatternPrintingBehavior", "banner_pattern",
        "RecipePrintingBehaviour", "recipe");

    private EnchantmentIndustryDevices() {
    }

    public static boolean installed() {
        var mods = ModList.get();
        return mods != null && mods.isLoaded(MOD);
    }

    public static List<Device> all() {
        // Without the mod no class names are resolved and no devices are offered.
        if (!installed()) {
            return List.of();
        }
        return List.of(
            ModBlock.device("blaze_enchanter", CEI + "processing.enchanter.BlazeEnchanterBlockEntity", "blaze enchanter", EnchantmentIndustryDevices::enchanter),
            ModBlock.device("blaze_forger", CEI + "processing.forger.BlazeForgerBlockEntity", "blaze forger", EnchantmentIndustryDevices::forger),
            ModBlock.device("printer", CEI + "fluids.printer.PrinterBlockEntity", "printer", EnchantmentIndustryDevices::printer));
    }

    static VmTable item(ItemStack stack) {
        // Empty or null stacks become null, so a script sees nil rather than a table with count 0.
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        VmTable t = new VmTable();
        t.set("name", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        t.set("count", (double) stack.getCount());
        t.set("display", stack.getHoverName().getString());
        VmTable enchantments = new VmTable();
        // Applied and stored (book) enchantments go into one list, so an enchanted book and an
        // enchanted sword report the same way.
        for (var held : List.of(
                stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY),
                stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY))) {
            for (var entry : held.entrySet()) {
                enchantments.append(enchantment(entry.getKey(), entry.getIntValue()));
            }
        }
        // The key is left out when the stack has no enchantments.
        if (enchantments.length() > 0) {
            t.set("enchantments", enchantments);
        }
        return t;
    }

    private static VmTable enchantment(Holder<Enchantment> holder, int level) {
        VmTable t = new VmTable();
        // A holder with no registry key is reported as "unknown".
        t.set("name", holder.unwrapKey().map(key -> key.location().toString()).orElse("unknown"));
        t.set("level", (double) level);
        t.set("curse", holder.is(EnchantmentTags.CURSE));
        return t;
    }

    private static boolean enchanted(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty()
            || !stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    private static void blaze(ModBlock b) {
        Methods m = b.m();
        m.fn("heat", (ctx, args) -> {
            Object heat = R.call(b.be(), "getHeatLevel");
            return heat instanceof BlazeBurnerBlock.HeatLevel level ? level.getSerializedName() : null;
        });
        // Comparing with Boolean.TRUE turns a null or non-boolean reflective result into false.
        m.fn("creative", (ctx, args) -> Boolean.TRUE.equals(R.call(b.be(), "isCreative")));
        m.fn("experience", (ctx, args) -> ModReflection.number(R.call(b.be(), "getNormalExperience")));
        m.fn("super_experience", (ctx, args) -> ModReflection.number(R.call(b.be(), "getSpecialExperience")));
        m.fn("experience_capacity", (ctx, args) -> R.call(b.be(), "getNormalTank") instanceof IFluidTank tank ? (double) tank.getCapacity() : null);
        m.fn("cursed", (ctx, args) -> Boolean.TRUE.equals(R.get(b.be(), "cursed")));
        m.fn("running", (ctx, args) -> Boolean.TRUE.equals(R.call(b.be(), "isActive")));
        // Remaining ticks count down from PROCESSING_TIME; for example 50 left gives (200 - 50) /
        // 200 = 0.75, and zero or below reads as 0.0.
        m.fn("progress", (ctx, args) -> {
            int left = ((Number) R.get(b.be(), "processingTime")).intValue();
            return left > 0 ? ModReflection.number((PROCESSING_TIME - left) / PROCESSING_TIME).doubleValue() : 0.0;
        });
    }

    /**
     * Special experience is used on its own when positive; otherwise it is added to the normal
     * experience, so special 12 gives 12 and special 0 with normal 30 gives 30.
     */
    private static int available(BlockEntity be) {
        int special = ((Number) R.call(be, "getSpecialExperience")).intValue();
        return special > 0 ? special : special + ((Number) R.call(be, "getNormalExperience")).intValue();
    }

    private static void enchanter(ModBlock b) {
        blaze(b);
        Methods m = b.m();
        m.fn("level", (ctx, args) -> (double) R.valueBox(b.be(), "enchanter").getValue());
        m.fn("max_level", (ctx, args) -> ModReflection.number(R.call(b.be(), "getMaxEnchantLevel")));
        m.fn("set_level", (ctx, args) -> {
            // The upper bound is read from the block entity on every call, so the allowed range
            // follows the enchanter's current maximum.
            int max = ((Number) R.call(b.be(), "getMaxEnchantLevel")).intValue();
            int level = Methods.clamped(args, 0, "set_level", 0, max);
            // The clamped level is returned at once, while the write itself runs later through
            // defer.
            b.defer("level", be -> R.valueBox(be, "enchanter").setValue(level));
            return (double) level;
        });
        m.fn("item", (ctx, args) -> item(held(b.be())));
        m.fn("template", (ctx, args) -> item((ItemStack) R.call(R.get(b.be(), "enchanter"), "getTemplate")));
        m.fn("enchantments", 16, (ctx, args) -> {
            VmTable list = new VmTable();
            Object preview = R.call(R.get(R.get(b.be(), "enchanter"), "enchanting"), "getPreviewEnchantments");
            if (preview instanceof List<?> chosen) {
                for (Object o : chosen) {
                    if (o instanceof EnchantmentInstance instance) {
                        list.append(enchantment(instance.enchantment, instance.level));
                    }
                }
            }
            return list;
        });
        m.fn("cost", (ctx, args) -> {
            BlockEntity be = b.be();
            int cost = ((Number) R.call(R.get(be, "enchanter"), "getExperienceCost")).intValue();
            // A cost is reported only while an item is held and the cost is positive.
            return held(be).isEmpty() || cost <= 0 ? null : (double) cost;
        });
        m.fn("done", (ctx, args) -> done(b.be()));
        // Checks are ordered: nothing held or done gives null, then an unset level, then an item
        // the enchanter rejects, then too little experience by the same rule as available().
        m.fn("problem", (ctx, args) -> {
            BlockEntity be = b.be();
            ItemStack held = held(be);
            if (held.isEmpty() || done(be)) {
                return null;
            }
            Object enchanter = R.get(be, "enchanter");
            if (R.valueBox(be, "enchanter").getValue() == 0) {
                return "level_not_set";
            }
            if (!Boolean.TRUE.equals(R.call(enchanter, "canProcess", held))) {
                return "invalid_item";
            }
            return ((Number) R.call(enchanter, "getExperienceCost")).intValue() > available(be) ? "not_enough_experience" : null;
        });
    }

    private static ItemStack held(BlockEntity be) {
        return R.get(be, "heldItem") instanceof ItemStack stack ? stack : ItemStack.EMPTY;
    }

    /**
     * Done means an item is held, processingTime is -1, the enchanter no longer accepts the item,
     * and the item carries enchantments.
     */
    private static boolean done(BlockEntity be) {
        ItemStack held = held(be);
        return !held.isEmpty()
            && ((Number) R.get(be, "processingTime")).intValue() == -1
            && !Boolean.TRUE.equals(R.call(R.get(be, "enchanter"), "canProcess", held))
            && enchanted(held);
    }

    private static void forger(ModBlock b) {
        blaze(b);
        Methods m = b.m();
        m.fn("mode", (ctx, args) -> ModBlock.name(R.call(b.be(), "getMode")));
        m.fn("set_mode", (ctx, args) -> {
            // choice lowercases the argument and rejects anything outside FORGER_MODES, so indexOf
            // here never returns -1.
            int mode = FORGER_MODES.indexOf(ModBlock.choice(args, 0, "set_mode", FORGER_MODES));
            b.defer("mode", be -> R.valueBox(be, "modeSelector").setValue(mode));
            return null;
        });
        // Slots 0 and 1 are the inputs and slots 2 and 3 the outputs; slots() reads the given slot
        // and the one after it.
        m.fn("inputs", (ctx, args) -> slots(b, 0));
        m.fn("outputs", (ctx, args) -> slots(b, 2));
        m.fn("result", (ctx, args) -> {
            Object result = R.call(R.get(b.be(), "inventory"), "getLastResult");
            // A missing result or one whose valid() is not true reads as nil.
            if (result == null || !Boolean.TRUE.equals(R.call(result, "valid"))) {
                return null;
            }
            VmTable t = new VmTable();
            t.set("first", item((ItemStack) R.call(result, "primaryOutput")));
            t.set("second", item((ItemStack) R.call(result, "secondaryOutput")));
            t.set("cost", ModReflection.number(R.call(result, "experienceCost")));
            t.set("levels", ModReflection.number(R.call(result, "levelCost")));
            return t;
        });
        m.fn("problem", (ctx, args) -> {
            BlockEntity be = b.be();
            Object inventory = R.get(be, "inventory");
            // A blocked output is reported before the last result is looked at.
            if (Boolean.TRUE.equals(R.call(inventory, "hasRemainingOutput"))) {
                return "output_blocked";
            }
            Object result = R.call(inventory, "getLastResult");
            if (result == null) {
                return null;
            }
            // The status is read as a lowercase name; statuses other than the three listed,
            // including null, report no problem.
            return switch (ModBlock.name(R.call(result, "status"))) {
                case "incomplete_input" -> "incomplete_input";
                case "invalid" -> "invalid";
                case "ready" -> ((Number) R.call(result, "experienceCost")).intValue() > available(be)
                    ? "not_enough_experience" : null;
                case null, default -> null;
            };
        });
    }

    private static VmTable slots(ModBlock b, int first) {
        // An inventory that is not an IItemHandler raises a VM error instead of returning partial
        // data.
        if (!(R.get(b.be(), "inventory") instanceof IItemHandler inventory)) {
            throw new VmError("this version of Create: Enchantment Industry has no forger inventory");
        }
        VmTable t = new VmTable();
        t.set("first", item(inventory.getStackInSlot(first)));
        t.set("second", item(inventory.getStackInSlot(first + 1)));
        return t;
    }

    private static void printer(ModBlock b) {
        Methods m = b.m();
        m.fn("template", (ctx, args) -> item(printerBehaviour(b.be()).getFilter()));
        m.fn("mode", (ctx, args) -> {
            // A null behaviour means no printing mode; any other behaviour is named through
            // PRINTING_MODES.
            Object mode = R.call(printerBehaviour(b.be()), "getPrintingBehaviour");
            return mode == null ? null : PRINTING_MODES.getOrDefault(mode.getClass().getSimpleName(), "other");
        });
        m.fn("cost", (ctx, args) -> {
            BlockEntity be = b.be();
            Object mode = R.call(printerBehaviour(be), "getPrintingBehaviour");
            if (mode == null || !(R.call(be, "getFluidInTank") instanceof FluidStack fluid)) {
                return null;
            }
            // The amount is asked for with an empty item stack and the fluid currently in the
            // tank; zero or less reads as nil.
            int cost = ((Number) R.call(mode, "getRequiredFluidAmount", be.getLevel(), ItemStack.EMPTY, fluid)).intValue();
            return cost > 0 ? (double) cost : null;
        });
        // Printing counts as running only while more than PRINTED_AT ticks remain.
        m.fn("running", (ctx, args) -> ((Number) R.get(b.be(), "processingTicks")).intValue() > PRINTED_AT);
        m.fn("progress", (ctx, args) -> {
            int left = ((Number) R.get(b.be(), "processingTicks")).intValue();
            // For example 27 ticks left gives (50 - 27) / (50 - 5) ≈ 0.51; at 5 or fewer the value
            // is capped at 1.0, and a negative count reads as 0.0.
            return left < 0 ? 0.0 : ModReflection.number(Math.min(1.0, (PRINTING_TIME - left) / (PRINTING_TIME - PRINTED_AT))).doubleValue();
        });
    }

    private static FilteringBehaviour printerBehaviour(BlockEntity be) {
        // Both template and mode rely on this field; without it they raise a VM error.
        if (R.get(be, "printer") instanceof FilteringBehaviour printer) {
            return printer;
        }
        throw new VmError("this version of Create: Enchantment Industry has no printer template");
    }
}
