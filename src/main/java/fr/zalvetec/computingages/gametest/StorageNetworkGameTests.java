/*
 * Builds an Applied Energistics 2 or Refined Storage network next to a networked computer, stocks
 * it from a chest and a Create fluid tank, runs one Lua program against the network peripheral and
 * checks each line it reports. Each test succeeds at once when its mod is not loaded. AE2 and
 * Refined Storage classes are reached only through the reflection helpers type, invoke, call,
 * create and constant, so neither mod is named at compile time. sources lays out the stock,
 * program builds the script and expected builds the matching results; each test adds its own
 * leading lines and storage totals.
 */
package fr.zalvetec.computingages.gametest;

import static fr.zalvetec.computingages.gametest.AddonDeviceGameTests.check;
import static fr.zalvetec.computingages.gametest.AddonDeviceGameTests.item;
import static fr.zalvetec.computingages.gametest.AddonDeviceGameTests.networked;
import static fr.zalvetec.computingages.gametest.AddonDeviceGameTests.north;
import static fr.zalvetec.computingages.gametest.AddonDeviceGameTests.south;
import static fr.zalvetec.computingages.gametest.AddonDeviceGameTests.tail;
import static fr.zalvetec.computingages.gametest.CAGameTests.runProgram;
import static fr.zalvetec.computingages.gametest.DeviceGameTests.modBlock;
import static fr.zalvetec.computingages.gametest.DeviceGameTests.with;

import com.simibubi.create.AllBlocks;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests use the template named by PLATFORM, and with prefixing turned off the class name is not
 * put in front of it.
 */
@GameTestHolder("computingages")
@PrefixGameTestTemplate(false)
public class StorageNetworkGameTests {
    private static final String PLATFORM = "platform";

    /**
     * Loads and initializes the class through this class's loader, and turns a missing class into
     * an IllegalStateException that names it so the test fails with a readable cause.
     */
    private static Class<?> type(String name) {
        try {
            return Class.forName(name, true, StorageNetworkGameTests.class.getClassLoader());
        } catch (ClassNotFoundException error) {
            throw new IllegalStateException("no class " + name, error);
        }
    }

    // Checks the arguments against the parameter types, boxing primitives; null only fits reference types.
    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int index = 0; index < types.length; index++) {
            // A primitive parameter is compared through its wrapper, so an int parameter accepts a
            // boxed Integer; insertItem(0, stack, false) fits an (int, ItemStack, boolean)
            // signature this way.
            Class<?> type = types[index].isPrimitive() ? MethodType.methodType(types[index]).wrap().returnType() : types[index];
            // A null argument passes any reference parameter but no primitive one; callers check
            // the parameter count first, since this loop indexes args by the length of types.
            if (args[index] == null ? types[index].isPrimitive() : !type.isInstance(args[index])) return false;
        }
        return true;
    }

    // Calls the first public or declared (also inherited) method with a matching name and arguments.
    private static Object invoke(Class<?> type, Object target, String name, Object... args) {
        // Public methods, inherited ones included, come first, then every declared method up the
        // superclass chain, which adds non-public ones; a method may appear twice, and the first
        // fitting entry wins.
        List<Method> methods = new ArrayList<>(List.of(type.getMethods()));
        for (Class<?> walk = type; walk != null; walk = walk.getSuperclass()) Collections.addAll(methods, walk.getDeclaredMethods());
        for (Method method : methods) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length || !fits(method.getParameterTypes(), args)) continue;
            try {
                // Needed to call non-public methods, and public methods declared on non-public
                // classes.
                method.setAccessible(true);
                // Static methods are called with a null target, as for PatternDetailsHelper and
                // PartHelper; an exception thrown inside the method arrives as
                // InvocationTargetException and is wrapped like any other reflective failure.
                return method.invoke(target, args);
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException(name + " on " + type.getName(), error);
            }
        }
        throw new IllegalStateException("no " + name + " in " + type.getName());
    }

    private static Object call(Object target, String name, Object... args) {
        // Looks up methods on the runtime class, so members of the concrete block entity are found
        // even though the declared type is generic.
        return invoke(target.getClass(), target, name, args);
    }

    private static Object create(String className, Object... args) {
        // Only this class's own constructors are tried, whatever their access, taking the first
        // one whose parameter count and types fit the arguments.
        for (Constructor<?> constructor : type(className).getDeclaredConstructors()) {
            if (constructor.getParameterCount() != args.length || !fits(constructor.getParameterTypes(), args)) continue;
            try {
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("new " + className, error);
            }
        }
        throw new IllegalStateException("no constructor of " + className);
    }

    private static Object constant(String className, String name) {
        try {
            // getField finds only public fields; get(null) reads a static one, such as the
            // CRAFTING enum constant.
            return type(className).getField(name).get(null);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(className + "." + name, error);
        }
    }

    /**
     * Builds the peripheral name as type@x,y,z from world coordinates; if pos lies at world (10,
     * 64, -3), the name for "inventory" is "inventory@10,64,-3".
     */
    private static String at(GameTestHelper helper, String type, BlockPos pos) {
        BlockPos absolute = helper.absolutePos(pos);
        return type + "@" + absolute.getX() + "," + absolute.getY() + "," + absolute.getZ();
    }

    /**
     * Source chest at south(2) with 32 iron ingots and 3 oak logs, a Create tank at south(3)
     * holding 4000 of water, and an empty chest at south(4) as the push target; every count in
     * expected is derived from these amounts.
     */
    private static void sources(GameTestHelper helper) {
        helper.setBlock(AddonDeviceGameTests.south(2), Blocks.CHEST);
        ChestBlockEntity source = helper.getBlockEntity(AddonDeviceGameTests.south(2));
        source.setItem(0, new ItemStack(Items.IRON_INGOT, 32));
        source.setItem(1, new ItemStack(Items.OAK_LOG, 3));
        helper.setBlock(AddonDeviceGameTests.south(3), AllBlocks.FLUID_TANK.getDefaultState());
        AddonDeviceGameTests.fill(helper, AddonDeviceGameTests.south(3), null, "minecraft:water", 4_000);
        helper.setBlock(AddonDeviceGameTests.south(4), Blocks.CHEST);
    }

    private static String program(GameTestHelper helper, String network, String iface, String first, String tailCall, String error) {
        // Each r entry becomes one expected line in order; first is spliced in after the four type
        // and online entries, the online wait allows up to 100 sleeps of 0.1 s, and the crafting
        // wait allows up to 200.
        return String.join("\n",
            "local me, iface = peripheral.find('" + network + "'), peripheral.wrap('" + iface + "')",
            "local src, dst, tank = '" + at(helper, "inventory", south(2)) + "', '" + at(helper, "inventory", south(4)) + "', '" + at(helper, "tank", south(3)) + "'",
            "local t = 0",
            "local function first(list, a, b) local e = list[1] return e and (tostring(e[a]) .. ' ' .. tostring(e[b])) or 'none' end",
            "while not (me.online() and iface.online()) and t < 100 do sleep(0.1) t = t + 1 end",
            "local r = {me.type(), tostring(me.online()), iface.type(), tostring(iface.online())}",
            first,
            "r[#r + 1] = tostring(me.pull(src))",
            "local items = me.items()",
            "r[#r + 1] = #items .. ' ' .. first(items, 'name', 'count')",
            "r[#r + 1] = me.count('*_ingot') .. ' ' .. me.count() .. ' ' .. iface.count()",
            "r[#r + 1] = tostring(me.push(dst, 'iron_ingot', 10))",
            "r[#r + 1] = tostring(me.count('iron_ingot'))",
            "r[#r + 1] = tostring(me.pull_fluid(tank, 3000))",
            "r[#r + 1] = first(me.fluids(), 'name', 'amount') .. ' ' .. me.amount('water')",
            "r[#r + 1] = me.push_fluid(tank, 'water', 1000) .. ' ' .. me.amount()",
            "local st = me.storage()",
            "r[#r + 1] = st.items.total .. ' ' .. st.fluids.total .. ' ' .. tostring(st.items.used > 0 and st.fluids.used > 0)",
            "r[#r + 1] = tostring(me.power() > 0 and me.power_capacity() >= me.power()) .. ' ' .. type(me.power_usage())",
            "r[#r + 1] = first(me.craftable(), 'name', 'display') .. ' ' .. #me.craftable('stone')",
            "local miss = me.craft('oak_planks', 40)",
            "r[#r + 1] = tostring(miss.ok) .. ' ' .. tostring(miss.error) .. ' ' .. first(miss.missing or {}, 'name', 'count')",
            "r[#r + 1] = tostring(me.craft('stone').error)",
            "local ok = me.craft('oak_planks', 4)",
            "r[#r + 1] = tostring(ok.ok) .. ' ' .. tostring(ok.error) .. ' ' .. first(me.crafting(), 'name', 'count') .. ' '",
            "  .. type((me.crafting()[1] or {}).progress)",
            "t = 0",
            "while me.count('oak_planks') < 4 and t < 200 do sleep(0.1) t = t + 1 end",
            "r[#r + 1] = me.count('oak_planks') .. ' ' .. me.count('oak_log')",
            "r[#r + 1] = tostring(me.craft('oak_planks', 4).ok) .. ' ' .. me.cancel('oak_planks')",
            "sleep(0.5)",
            "r[#r + 1] = #me.crafting() .. ' ' .. me.count('oak_log')",
            tail(tailCall, error));
    }

    /**
     * Traced from sources: pull moves 32 + 3 = 35 items; pushing 10 ingots leaves 22; pulling 3000
     * water and pushing back 1000 leaves 2000; 40 planks at 4 per log need 10 logs, so with 3
     * held, 7 are missing; crafting 4 planks uses one log and leaves 2.
     */
    private static List<String> expected(List<String> first, long itemsTotal, long fluidsTotal) {
        List<String> out = new ArrayList<>(first);
        out.addAll(List.of(
            "35", "2 minecraft:iron_ingot 32", "32 35 35", "10", "22", "3000",
            "minecraft:water 3000 3000", "1000 2000", itemsTotal + " " + fluidsTotal + " true",
            "true number", "minecraft:oak_planks Oak Planks 0",
            "false missing_resources minecraft:oak_log 7", "not_craftable",
            "true nil minecraft:oak_planks 4 number", "4 2", "true 1", "0 2"));
        return out;
    }

    /**
     * The 900-tick timeout covers the Lua waits for the network to come online and for the
     * crafting job to finish.
     */
    @GameTest(template = PLATFORM, timeoutTicks = 900)
    public static void meNetworkIsAStorageNetwork(GameTestHelper helper) {
        // Without AE2 the test passes immediately instead of failing on missing blocks.
        if (!ModList.get().isLoaded("ae2")) {
            helper.succeed();
            return;
        }
        ComputerBlockEntity computer = networked(helper);
        helper.setBlock(north(2), modBlock("ae2", "controller"));
        // The creative energy cell below the controller powers the main network.
        helper.setBlock(north(2).below(), modBlock("ae2", "creative_energy_cell"));
        helper.setBlock(north(3), modBlock("ae2", "interface"));
        helper.setBlock(new BlockPos(2, 2, 1), with(modBlock("ae2", "drive"), "facing", Direction.NORTH));
        // This crafting storage gives the network the one crafting CPU that the extra Lua line
        // expects: idle, 1024 bytes of storage, no coprocessors.
        helper.setBlock(new BlockPos(1, 2, 2), modBlock("ae2", "1k_crafting_storage"));
        helper.setBlock(north(2).above(), modBlock("ae2", "pattern_provider"));
        helper.setBlock(north(2).above(2), modBlock("ae2", "molecular_assembler"));
        // Slot 0 takes the 1k item cell and slot 1 the 1k fluid cell, giving 1024 of each in the
        // storage totals; the false argument makes the insert real rather than simulated.
        Object cells = call(helper.getBlockEntity(new BlockPos(2, 2, 1)), "getInternalInventory");
        call(cells, "insertItem", 0, item("ae2:item_storage_cell_1k"), false);
        call(cells, "insertItem", 1, item("ae2:fluid_storage_cell_1k"), false);

        RecipeHolder<?> planks = helper.getLevel().getRecipeManager().byKey(ResourceLocation.withDefaultNamespace("oak_planks")).orElseThrow();
        // The crafting grid holds a single oak log in its first slot, and the empty slots are
        // ItemStack.EMPTY rather than null.
        ItemStack[] grid = new ItemStack[9];
        Arrays.fill(grid, ItemStack.EMPTY);
        grid[0] = new ItemStack(Items.OAK_LOG);
        Object pattern = invoke(type("appeng.api.crafting.PatternDetailsHelper"), null, "encodeCraftingPattern", planks, grid, new ItemStack(Items.OAK_PLANKS, 4), false, false);
        // The encoded pattern goes into slot 0 of the provider above the controller, which has the
        // molecular assembler directly above it.
        call(call(call(helper.getBlockEntity(north(2).above()), "getLogic"), "getPatternInv"), "insertItem", 0, pattern, false);

        Class<?> parts = type("appeng.api.parts.PartHelper");
        // A second energy cell and a glass cable with an interface part facing south build a cable
        // interface at north(5); the null side places the cable core before the part is added to
        // it.
        helper.setBlock(new BlockPos(5, 2, 1), modBlock("ae2", "creative_energy_cell"));
        invoke(parts, null, "setPart", helper.getLevel(), helper.absolutePos(north(5)), null, null, BuiltInRegistries.ITEM.get(ResourceLocation.parse("ae2:fluix_glass_cable")));
        invoke(parts, null, "setPart", helper.getLevel(), helper.absolutePos(north(5)), Direction.SOUTH, null, BuiltInRegistries.ITEM.get(ResourceLocation.parse("ae2:cable_interface")));
        sources(helper);

        String part = at(helper, "me_interface", north(5));
        // The extra Lua lines wait for the part to come online and record its count and CPU list,
        // then the main network's CPUs.
        runProgram(helper, computer, program(helper, "me_controller", at(helper, "me_interface", north(3)),
            String.join("\n",
                "local part = peripheral.wrap('" + part + "')",
                "t = 0",
                "while not part.online() and t < 100 do sleep(0.1) t = t + 1 end",
                "local cpu = me.cpus()[1] or {}",
                "r[#r + 1] = part.type() .. ' ' .. tostring(part.online()) .. ' ' .. part.count() .. ' ' .. #part.cpus()",
                "r[#r + 1] = #me.cpus() .. ' ' .. tostring(cpu.busy) .. ' ' .. cpu.storage .. ' ' .. cpu.coprocessors"),
            "me.online", "ME controller removed"));
        // The expected part line reports it online with 0 items and 0 CPUs, while the main
        // interface sees all 35 items.
        check(helper, computer, "me network", expected(List.of("me_controller", "true", "me_interface", "true",
            "me_interface true 0 0", "1 false 1024 0"), 1_024L, 1_024L), north(2));
    }

    @GameTest(template = PLATFORM, timeoutTicks = 900)
    public static void refinedStorageIsAStorageNetwork(GameTestHelper helper) {
        // Without Refined Storage the test passes immediately.
        if (!ModList.get().isLoaded("refinedstorage")) {
            helper.succeed();
            return;
        }
        ComputerBlockEntity computer = networked(helper);
        helper.setBlock(north(2), modBlock("refinedstorage", "creative_controller"));
        helper.setBlock(north(3), modBlock("refinedstorage", "interface"));
        // The 1k item block and the 64b fluid block give the storage totals of 1024 and 64000
        // passed to expected.
        helper.setBlock(new BlockPos(2, 2, 1), modBlock("refinedstorage", "1k_storage_block"));
        helper.setBlock(new BlockPos(1, 2, 2), modBlock("refinedstorage", "64b_fluid_storage_block"));
        // The autocrafter sits above the controller, facing up.
        helper.setBlock(north(2).above(), with(modBlock("refinedstorage", "autocrafter"), "direction", Direction.UP));

        String rs = "com.refinedmods.refinedstorage.common.autocrafting.";
        ItemStack pattern = item("refinedstorage:pattern");
        // A nine-slot list with one oak log in the first slot, read by CraftingInput.ofPositioned
        // as a 3 by 3 grid.
        List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        grid.set(0, new ItemStack(Items.OAK_LOG));
        set(pattern, "refinedstorage:pattern_state", create(rs + "PatternState", UUID.randomUUID(),
            constant(rs + "patterngrid.PatternType", "CRAFTING")));
        set(pattern, "refinedstorage:crafting_pattern_state", create(rs + "CraftingPatternState", false,
            CraftingInput.ofPositioned(3, 3, grid)));
        // The pattern goes into slot 0 of the autocrafter's pattern container.
        call(call(helper.getBlockEntity(north(2).above()), "getPatternContainer"), "setItem", 0, pattern);
        sources(helper);
        // An empty first string adds only a blank Lua line, so the results hold just the four type
        // and online entries before the shared ones.
        runProgram(helper, computer, program(helper, "rs_controller", at(helper, "rs_interface", north(3)), "",
            "me.online", "controller removed"));
        check(helper, computer, "refined storage", expected(List.of("rs_controller", "true", "rs_interface", "true"),
            1_024L, 64_000L), north(2));
    }

    /**
     * Looks up the component type by its id and uses a raw cast so that a value known only as
     * Object can be stored on the stack.
     */
    private static void set(ItemStack stack, String component, Object value) {
        stack.set((DataComponentType) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(component)), value);
    }
}
