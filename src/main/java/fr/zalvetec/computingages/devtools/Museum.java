/*
 * Builds a hands-on showcase of the mod's own recipes in the overworld once the server has
 * started, lets the world run, then saves and halts. init registers a start listener and a
 * per-tick listener. start asks plan for deferred builders grouped by age, runs them hall by hall
 * while the shared zCursor moves south, paves the floor, forces chunks and sprints the server.
 * tick counts up to the target, runs the LATER actions once along the way, optionally reports each
 * recorded Check, then saves and stops. The builders read zCursor, workshopX, minX and maxX only
 * when they run, so layout depends on the order they run in, not the order they are planned in.
 */
package fr.zalvetec.computingages.devtools;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.equipment.sandPaper.SandPaperPolishingRecipe;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.item.BeltConnectorItem;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.deployer.ItemApplicationRecipe;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.fan.processing.SplashingRecipe;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBehaviour;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.items.LightSourceItem;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.lithography.ExposingRecipe;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullingRecipe;
import fr.zalvetec.computingages.foundation.Age;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CACreativeTabs;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Builds a museum of the mod's recipes next to spawn: every recipe gets a working
 * station, grouped into one hall per age. The world then runs for a while, is saved
 * in creative mode with commands allowed, and the server stops.
 *
 *   -Dcomputingages.museum=<any>        build the museum
 *   -Dcomputingages.museum=verify       also collect each line's output in a chest and report what arrived
 *   -Dcomputingages.museum.ticks=24000  verify only: how long to run
 *   -Dcomputingages.museum.belt=-1      belt motor sign
 *   -Dcomputingages.museum.pump=1       pump motor sign
 *   -Dcomputingages.museum.saw=-1       saw motor sign
 */
public final class Museum
{
    public static final String MODE = System.getProperty("computingages.museum", "");
    /**
     * Switches line ends from a creative crate to a chest, enables the final report, and selects
     * the long run length.
     */
    private static final boolean VERIFY = MODE.equals("verify");

    /** One line every five blocks. */
    private static final int ROW = 5;
    /**
     * Belt motors turn at this speed times beltSign; machine motors use MACHINE_RPM, times
     * pumpSign or sawSign where those apply.
     */
    private static final int BELT_RPM = 48;
    private static final int MACHINE_RPM = 256;
    /**
     * Longest belt one motor drives; line segments longer than this are split into several belts.
     */
    private static final int MAX_BELT = 20;
    /**
     * East-west width past originX that a crafting wall or a workshop row may start in before it
     * wraps to a new row further south.
     */
    private static final int WALL = 60;

    private static final int VERIFY_TICKS = Integer.getInteger("computingages.museum.ticks", 24000);
    /**
     * Run length when not verifying; verify runs use VERIFY_TICKS instead.
     */
    private static final int FINAL_TICKS = 1200;

    /**
     * Signs multiply motor speeds, so -1 reverses a motor's direction; they are read once at class
     * load from system properties.
     */
    static int beltSign = Integer.getInteger("computingages.museum.belt", -1);
    static int pumpSign = Integer.getInteger("computingages.museum.pump", 1);
    static int sawSign = Integer.getInteger("computingages.museum.saw", -1);

    /**
     * Recorded in each Check only; found and diagnose choose what to inspect by block entity type
     * and by whether a fluid is set, not by kind.
     */
    private enum Kind { LINE, BASIN, DEPOT, CRAFTING }
    /**
     * pos is where found counts the product; start and head are the first and last pieces diagnose
     * inspects; fluid is set only for basin recipes whose product is a fluid.
     */
    private record Check(String name, Kind kind, BlockPos pos, ItemStack item, FluidStack fluid, BlockPos start, BlockPos head) {}

    /**
     * Filled by the station builders as they run: basin, fan and crusher stations always add one,
     * production lines only in verify mode.
     */
    private static final List<Check> CHECKS = new ArrayList<>();
    /**
     * Actions deferred until the world has run for 100 ticks; tick runs them exactly once.
     */
    private static final List<Runnable> LATER = new ArrayList<>();

    private static ServerLevel level;
    /**
     * -1 means idle: before start has finished and again after the run has ended, so tick ignores
     * every server tick in those states.
     */
    private static int ticks = -1;
    private static int target;
    /**
     * zCursor is the z of the next row to build and only grows; minX and maxX are widened by set
     * as blocks go down; minZ stays fixed; workshopX is the x of the next station within a
     * workshop row.
     */
    private static int originX, yb, zCursor, minX, maxX, minZ, workshopX;

    private Museum() {}

    public static void init()
    {
        // With the property unset no listener is registered, so the mod behaves normally.
        if (MODE.isEmpty()) return;
        // Building waits until the server is fully up, because it needs the overworld and its
        // loaded recipes.
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> start(e.getServer()));
        // The post-tick event drives the countdown once per server tick.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> tick(e.getServer()));
    }

    private static void start(MinecraftServer server)
    {
        level = server.overworld();

        // Freeze time and weather and keep mobs and fire from touching the build.
        GameRules rules = level.getGameRules();
        rules.getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        rules.getRule(GameRules.RULE_WEATHER_CYCLE).set(false, server);
        rules.getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
        rules.getRule(GameRules.RULE_DOFIRETICK).set(false, server);
        rules.getRule(GameRules.RULE_MOBGRIEFING).set(false, server);
        // Noon, held there because daylight cycling is turned off above.
        level.setDayTime(6000);
        // Clear-weather duration 12000 ticks, with no rain and no thunder.
        level.setWeatherParameters(12000, 0, false, false);
        server.setDifficulty(Difficulty.PEACEFUL, true);

        BlockPos spawn = level.getSharedSpawnPos();
        // Everything is laid out relative to spawn: for spawn (0, y, 0) the lines start at x=4,
        // the first row at z=6, and the floor bounds begin at x -4 to 74 with z from -2.
        originX = spawn.getX() + 4;
        // First free height above the ground at spawn; every station in the build uses this one
        // height, whatever the terrain is at its own column.
        yb = level.getHeight(Heightmap.Types.MOTION_BLOCKING, spawn.getX(), spawn.getZ());
        zCursor = spawn.getZ() + 6;
        minX = originX - 8;
        maxX = originX + 70;
        minZ = zCursor - 8;

        ComputingAges.LOGGER.info("Museum ({}): building at x={} y={} z={}", MODE, originX, yb, zCursor);

        // Halls are built in age order, each hall's rows in the order they were planned.
        Map<Age, List<Runnable>> halls = plan();
        for (Age age : Age.values())
        {
            List<Runnable> rows = halls.get(age);
            // Ages with no recipes get no header and use no space.
            if (rows == null || rows.isEmpty()) continue;
            header(age);
            rows.forEach(Runnable::run);
            // Leaves a 4-block gap before the next hall.
            zCursor += 4;
        }
        // Runs after every builder so it covers the final minX, maxX and zCursor.
        floor();

        // Must come after building, since the chunk range depends on the final bounds; tick later
        // releases the same range, as those bounds no longer change.
        forceChunks(true);
        // Players arrive just west of the build, with yaw -90 facing east toward it.
        level.setDefaultSpawnPos(new BlockPos(originX - 6, yb, spawn.getZ() + 2), -90);

        target = VERIFY ? VERIFY_TICKS : FINAL_TICKS;
        ticks = 0;
        // The sprint asks for 100 ticks more than the countdown, so the server is still sprinting
        // when tick halts it.
        server.tickRateManager().requestGameToSprint(target + 100);
        ComputingAges.LOGGER.info("Museum: {} checks, running {} ticks", CHECKS.size(), target);
    }

    private static void tick(MinecraftServer server)
    {
        if (ticks < 0) return;
        // Checked before the increment, so the deferred actions run on the 101st counted tick
        // after start.
        if (ticks == 100) LATER.forEach(Runnable::run);
        ticks++;
        // Progress line every 500 ticks, with the average tick time converted from nanoseconds to
        // milliseconds.
        if (ticks % 500 == 0)
            ComputingAges.LOGGER.info("Museum: {} / {} ticks, {} ms per tick",
                ticks, target, "%.1f".formatted(server.getAverageTickTimeNanos() / 1.0e6));
        if (ticks < target) return;

        // Reset before saving, so any tick that arrives before the halt takes effect is ignored.
        ticks = -1;
        // The report reads station inventories as they are at this moment, after the full run.
        if (VERIFY) report();
        // Release the forced chunks before saving and stopping.
        forceChunks(false);
        creativeWithCheats(server);
        // Saves all worlds with logging on, flushed and forced, before the server is halted.
        server.saveEverything(false, true, true);
        ComputingAges.LOGGER.info("Museum: saved, stopping");
        // halt(false) requests a stop without waiting for the server thread to finish.
        server.halt(false);
    }

    private static void report()
    {
        // A station counts as delivered when found sees at least one item, or one millibucket of
        // fluid.
        int ok = 0;
        for (Check check : CHECKS)
        {
            int found = found(check);
            if (found > 0) ok++;
            ComputingAges.LOGGER.info("Museum {} {} ({} found)", found > 0 ? "OK  " : "FAIL", check.name, found);
            // The diagnosis is printed only for stations that produced nothing.
            if (found == 0) ComputingAges.LOGGER.info("Museum       {}", diagnose(check));
        }
        ComputingAges.LOGGER.info("Museum: {} / {} stations delivered", ok, CHECKS.size());
    }

    /** Where a station died, in the station's own words: what each piece holds. */
    private static String diagnose(Check check)
    {
        StringBuilder sb = new StringBuilder();
        // For a line, start is the first belt block under the supply chute; for a basin station it
        // is the basin; for fan and crusher stations it is the depot.
        BlockEntity start = level.getBlockEntity(check.start);
        if (start instanceof BeltBlockEntity belt)
        {
            sb.append("belt speed ").append(belt.getSpeed())
              .append(" facing ").append(belt.getMovementFacing())
              .append(" items ").append(belt.getInventory() == null ? -1 : belt.getInventory().getTransportedItems().size());
            BlockEntity feed = level.getBlockEntity(check.start.above());
            if (feed instanceof ChuteBlockEntity chute)
                sb.append(" | feed chute ").append(chute.getItem());
        }
        if (start instanceof BasinBlockEntity basin)
        {
            sb.append("basin in ");
            for (int s = 0; s < basin.inputInventory.getSlots(); s++)
                if (!basin.inputInventory.getStackInSlot(s).isEmpty())
                    sb.append(basin.inputInventory.getStackInSlot(s)).append(' ');
            IFluidHandler tanks = level.getCapability(Capabilities.FluidHandler.BLOCK, check.start, null);
            for (int t = 0; tanks != null && t < tanks.getTanks(); t++)
                sb.append('[').append(tanks.getFluidInTank(t).getAmount()).append(' ')
                  .append(BuiltInRegistries.FLUID.getKey(tanks.getFluidInTank(t).getFluid())).append("] ");
            if (level.getBlockEntity(check.head) instanceof KineticBlockEntity head)
                sb.append("| head speed ").append(head.getSpeed());
            // The block under the basin is the blaze burner, or smooth stone when no heat is
            // needed.
            sb.append(" | burner ").append(level.getBlockState(check.start.below()));
        }
        // head is the end depot for lines and the only depot for fan and crusher stations, so all
        // three kinds get the depot details.
        if (level.getBlockEntity(check.head) instanceof DepotBlockEntity depot)
        {
            sb.append(" | end depot ").append(depot.getHeldItem());
            SingleRecipeInput input = new SingleRecipeInput(depot.getHeldItem());
            // Shows which vanilla smelting and blasting recipes would match the held item, or null
            // when none does.
            sb.append(" | smelting ").append(level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, input, level).map(RecipeHolder::id).orElse(null))
              .append(" blasting ").append(level.getRecipeManager().getRecipeFor(RecipeType.BLASTING, input, level).map(RecipeHolder::id).orElse(null));
            // For a fan station the two blocks west of the depot are the catalyst and the fan; for
            // a line they are the end of the belt.
            sb.append(" west ").append(level.getBlockState(check.head.west())).append(", ").append(level.getBlockState(check.head.west(2)));
            if (level.getBlockEntity(check.head.west(2)) instanceof EncasedFanBlockEntity fan)
                sb.append(" | fan speed ").append(fan.getSpeed())
                  .append(" reach ").append(fan.getAirCurrent().maxDistance);
            sb.append(" | above ").append(level.getBlockState(check.head.above()));
            // The processing state attached to the held item itself.
            try
            {
                Object behaviour = depot.getBehaviour(DepotBehaviour.TYPE);
                // The depot behaviour keeps its held stack in a private field, so it is read by
                // reflection; any reflection failure is appended to the text instead of being
                // thrown.
                Field held = behaviour.getClass().getDeclaredField("heldItem");
                held.setAccessible(true);
                Object transported = held.get(behaviour);
                if (transported instanceof TransportedItemStack t)
                    sb.append(" | processedBy ").append(t.processedBy)
                      .append(" time ").append(t.processingTime)
                      .append(" locked ").append(t.locked);
            }
            catch (ReflectiveOperationException e)
            {
                sb.append(" | ").append(e);
            }
        }
        // The box is widened 64 blocks along x, the direction lines run, but only 2 in z, so
        // neighbouring rows five blocks apart are not counted.
        int loose = level.getEntitiesOfClass(ItemEntity.class,
            new AABB(check.start).inflate(64, 4, 2)).size();
        sb.append(" | items on the ground ").append(loose);
        return sb.toString();
    }

    /** How much of the product the station holds in its own inventory. */
    private static int found(Check check)
    {
        BlockEntity be = level.getBlockEntity(check.pos);
        // A fluid product is counted only in a basin; the amount in the first tank holding the
        // same fluid is returned, and the item inventory is not looked at.
        if (check.fluid != null && be instanceof BasinBlockEntity)
        {
            IFluidHandler tanks = level.getCapability(Capabilities.FluidHandler.BLOCK, check.pos, null);
            for (int t = 0; tanks != null && t < tanks.getTanks(); t++)
                if (FluidStack.isSameFluid(tanks.getFluidInTank(t), check.fluid))
                    return tanks.getFluidInTank(t).getAmount();
            return 0;
        }
        // Otherwise the matching items are summed over every slot the block exposes; isSameItem
        // compares item type only, so stacks differing in components still count.
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, check.pos, null);
        int n = 0;
        for (int slot = 0; items != null && slot < items.getSlots(); slot++)
            if (ItemStack.isSameItem(items.getStackInSlot(slot), check.item))
                n += items.getStackInSlot(slot).getCount();
        // A depot's held stack is added separately from its capability slots.
        if (be instanceof DepotBlockEntity depot && ItemStack.isSameItem(depot.getHeldItem(), check.item))
            n += depot.getHeldItem().getCount();
        return n;
    }

    /**
     * Leaves the saved world in creative mode, peaceful, with commands allowed.
     */
    private static void creativeWithCheats(MinecraftServer server)
    {
        // Other world data implementations are left unchanged.
        if (!(server.getWorldData() instanceof PrimaryLevelData data)) return;
        data.setGameType(GameType.CREATIVE);
        try
        {
            // The settings object is replaced wholesale in every field of that type, copying the
            // old game rules and data configuration while setting the name, creative mode,
            // peaceful difficulty and allowed commands.
            for (Field field : PrimaryLevelData.class.getDeclaredFields())
                if (field.getType() == LevelSettings.class)
                {
                    field.setAccessible(true);
                    LevelSettings s = (LevelSettings) field.get(data);
                    field.set(data, new LevelSettings(
                        "Computing Ages - Museum", GameType.CREATIVE, /* hardcore */ false,
                        Difficulty.PEACEFUL, /* allowCommands */ true, s.gameRules(), s.getDataConfiguration()));
                }
        }
        catch (ReflectiveOperationException e)
        {
            // A failure only loses the cheats; the game type set above still applies.
            ComputingAges.LOGGER.warn("Museum: could not enable cheats", e);
        }
    }

    private static void forceChunks(boolean force)
    {
        // Bounds are padded by 16 blocks and shifted by 4 to get chunk coordinates, which floors
        // correctly for negatives: minX -4 gives (-20 >> 4) = -2.
        for (int cx = (minX - 16) >> 4; cx <= (maxX + 16) >> 4; cx++)
            for (int cz = (minZ - 16) >> 4; cz <= (zCursor + 16) >> 4; cz++)
                level.setChunkForced(cx, cz, force);
    }

    private static Age ageOf(ItemStack stack)
    {
        Item item = stack.getItem();
        // Items from other namespaces, including vanilla and Create, are put in the MECHANICAL
        // hall.
        return BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("computingages")
            ? CACreativeTabs.ageOf(item)
            : Age.MECHANICAL;
    }

    private static boolean ours(RecipeHolder<?> holder)
    {
        // Only recipes in the mod's namespace are shown, whatever items they use.
        return holder.id().getNamespace().equals("computingages");
    }

    /**
     * One item standing in for the ingredient: a vanilla item if there is one,
     * otherwise one of the mod's own, otherwise the first listed.
     */
    private static ItemStack first(Ingredient ingredient)
    {
        ItemStack[] items = ingredient.getItems();
        // An ingredient that lists no items yields an empty stack, which callers treat as an
        // unused grid cell or skip.
        if (items.length == 0) return ItemStack.EMPTY;
        for (String namespace : List.of("minecraft", "computingages"))
            for (ItemStack item : items)
                if (BuiltInRegistries.ITEM.getKey(item.getItem()).getNamespace().equals(namespace))
                    return item.copyWithCount(1);
        // Every branch returns a single item, so callers choose the quantity themselves.
        return items[0].copyWithCount(1);
    }

    private static List<RecipeHolder<?>> recipes(RecipeType<?> type)
    {
        // Sorted by path, so the layout is the same on every run.
        return level.getRecipeManager().getRecipes().stream()
            .filter(h -> h.value().getType() == type && ours(h))
            .sorted(Comparator.comparing(h -> h.id().getPath()))
            .toList();
    }

    private static ItemStack result(Recipe<?> recipe)
    {
        // Result items are resolved through the level's registries, so this works only once level
        // is set.
        return recipe.getResultItem(level.registryAccess());
    }

    // ---------------------------------------------------------------------------------------- catalogue

    private static Map<Age, List<Runnable>> plan()
    {
        // Per age, halls hold the builders in run order: first the crafting wall, then the
        // workshop row, then one line per processing recipe, with sequenced assembly last.
        Map<Age, List<Runnable>> halls = new EnumMap<>(Age.class);
        // Crafting recipes are grouped first so each age gets a single wall holding all of them.
        Map<Age, List<RecipeHolder<?>>> crafting = new EnumMap<>(Age.class);
        // Basin, fan and crusher stations share one wrapping row per age instead of taking one row
        // each.
        Map<Age, List<Runnable>> workshop = new EnumMap<>(Age.class);

        // Shaped, shapeless and mechanical crafting are all drawn as item-frame grids, so they
        // share one wall.
        for (RecipeType<?> type : List.of(RecipeType.CRAFTING, AllRecipeTypes.MECHANICAL_CRAFTING.getType()))
            for (RecipeHolder<?> holder : recipes(type))
                crafting.computeIfAbsent(ageOf(result(holder.value())), a -> new ArrayList<>()).add(holder);
        crafting.forEach((age, list) -> halls.computeIfAbsent(age, a -> new ArrayList<>()).add(() -> craftingWall(list)));

        for (RecipeType<?> type : List.of(AllRecipeTypes.MIXING.getType(), AllRecipeTypes.COMPACTING.getType(), CARecipeTypes.CRYSTAL_PULLING.getType()))
            for (RecipeHolder<?> holder : recipes(type))
                workshop.computeIfAbsent(ageOf(basinResult(holder.value())), a -> new ArrayList<>()).add(() -> basin(holder));

        // Only blasting recipes in the mod's namespace are included, since recipes filters by
        // namespace.
        for (RecipeType<?> type : List.of(AllRecipeTypes.SPLASHING.getType(), RecipeType.BLASTING))
            for (RecipeHolder<?> holder : recipes(type))
                workshop.computeIfAbsent(ageOf(result(holder.value())), a -> new ArrayList<>()).add(() -> fan(holder));

        for (RecipeHolder<?> holder : recipes(AllRecipeTypes.CRUSHING.getType()))
            workshop.computeIfAbsent(ageOf(result(holder.value())), a -> new ArrayList<>()).add(() -> crusher(holder));

        workshop.forEach((age, stations) -> halls.computeIfAbsent(age, a -> new ArrayList<>()).add(() -> workshopRow(stations)));

        for (RecipeType<?> type : List.of(
                AllRecipeTypes.PRESSING.getType(), AllRecipeTypes.CUTTING.getType(),
                AllRecipeTypes.FILLING.getType(), AllRecipeTypes.SANDPAPER_POLISHING.getType(),
                CARecipeTypes.WINDING.getType(), CARecipeTypes.VACUUM.getType(),
                CARecipeTypes.SURFACE_MOUNTING.getType()))
        {
            for (RecipeHolder<?> holder : recipes(type))
            {
                Recipe<?> recipe = holder.value();
                ItemStack out = result(recipe);
                // Only the first ingredient rides the belt; what a step needs besides it comes
                // from step.
                ItemStack input = first(recipe.getIngredients().getFirst());
                halls.computeIfAbsent(ageOf(out), a -> new ArrayList<>())
                    .add(() -> line(holder.id().getPath(), out, input, List.of(step(recipe))));
            }
        }

        for (RecipeHolder<?> holder : recipes(AllRecipeTypes.SEQUENCED_ASSEMBLY.getType()))
        {
            SequencedAssemblyRecipe recipe = (SequencedAssemblyRecipe) holder.value();
            ItemStack out = recipe.getResultItem(level.registryAccess());
            List<Step> steps = new ArrayList<>();
            // Loops repeat the whole sequence: two loops of deploy then press give four stations,
            // deploy, press, deploy, press.
            for (int loop = 0; loop < recipe.getLoops(); loop++)
                for (SequencedRecipe<?> s : recipe.getSequence())
                    steps.add(step(s.getRecipe()));
            halls.computeIfAbsent(ageOf(out), a -> new ArrayList<>())
                .add(() -> line(holder.id().getPath(), out, first(recipe.getIngredient()), steps));
        }
        return halls;
    }

    private static ItemStack basinResult(Recipe<?> recipe)
    {
        ItemStack out = result(recipe);
        // Example: a mixing recipe with no item output and a fluid result is placed by that
        // fluid's bucket item.
        if (out.isEmpty() && recipe instanceof BasinRecipe basin && !basin.getFluidResults().isEmpty())
            out = new ItemStack(basin.getFluidResults().getFirst().getFluid().getBucket());
        return out;
    }

    // -------------------------------------------------------------------------------------------- line

    record Step(String type, ItemStack supply, FluidStack fluid, BlockState machine, ItemStack mask, ItemStack light, List<ItemStack> preload) {}

    static Step step(Recipe<?> recipe)
    {
        if (recipe instanceof SandPaperPolishingRecipe)
            return new Step("deploy", AllItems.SAND_PAPER.asStack(), null, null, null, null, List.of());
        if (recipe instanceof ItemApplicationRecipe deploy)
            return new Step("deploy", first(deploy.getRequiredHeldItem()), null, null, null, null, List.of());
        if (recipe instanceof FillingRecipe filling)
        {
            FluidStack[] fluids = filling.getRequiredFluid().getFluids();
            // The first fluid the ingredient accepts, a bucket's worth, is what the creative tank
            // will hold.
            return new Step("spout", null, fluids.length == 0 ? FluidStack.EMPTY : fluids[0].copyWithAmount(1000), null, null, null, List.of());
        }
        if (recipe instanceof PressingRecipe) return new Step("press", null, null, null, null, null, List.of());
        if (recipe instanceof CuttingRecipe) return new Step("saw", null, null, null, null, null, List.of());
        if (recipe instanceof PrecisionRecipe precision)
        {
            // The machine may be a block or an item whose item form is a block item; the state
            // faces north because station puts the motor on the south side.
            Block block = precision.getMachine() instanceof Block b ? b : ((BlockItem) precision.getMachine().asItem()).getBlock();
            BlockState machine = block.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
            List<Ingredient> machineIngredients = precision.getMachineIngredients();
            if (precision instanceof ExposingRecipe)
                return new Step("machine", null, null, machine, first(machineIngredients.getFirst()), lightSource(precision.getTier()), List.of());
            // Several machine materials are preloaded into the machine instead of being supplied.
            if (machineIngredients.size() > 1)
                return new Step("machine", null, null, machine, null, null, machineIngredients.stream().map(Museum::first).toList());
            // A single machine ingredient is fed from a crate above the machine; with none there
            // is nothing to supply.
            return new Step("machine", machineIngredients.isEmpty() ? null : first(machineIngredients.getFirst()), null, machine, null, null, List.of());
        }
        // Any other recipe class has no station design and aborts the build.
        throw new IllegalArgumentException("no station for " + recipe.getClass().getSimpleName());
    }

    /**
     * The weakest light source whose tier reaches the given one, or the EUV source
     * if none does.
     */
    private static ItemStack lightSource(int tier)
    {
        // Checked weakest first, so the first source whose tier reaches the requested one is used.
        for (Item item : List.of(CAItems.UV_LAMP.get(), CAItems.EXCIMER_LASER.get(), CAItems.EUV_SOURCE.get()))
            if (LightSourceItem.tierOf(new ItemStack(item)) >= tier)
                return new ItemStack(item);
        return new ItemStack(CAItems.EUV_SOURCE.get());
    }

    private static void set(BlockPos pos, BlockState state)
    {
        // UPDATE_ALL notifies neighbours and clients, so kinetic networks and belts react to each
        // placed block.
        level.setBlock(pos, state, Block.UPDATE_ALL);
        // Only x is tracked here; the z extent of the build is tracked by zCursor.
        minX = Math.min(minX, pos.getX());
        maxX = Math.max(maxX, pos.getX());
    }

    private static BlockPos at(int x, int y, int z)
    {
        return new BlockPos(x, y, z);
    }

    private static void motor(BlockPos pos, Direction towards, int rpm)
    {
        set(pos, AllBlocks.CREATIVE_MOTOR.getDefaultState().setValue(BlockStateProperties.FACING, towards));
        // The speed is set on the motor entity after placement; a negative value turns it the
        // other way.
        if (level.getBlockEntity(pos) instanceof CreativeMotorBlockEntity motor)
            motor.generatedSpeed.setValue(rpm);
    }

    /**
     * The creative crate above feeds its filtered item into the chute, which drops it onto
     * whatever is below.
     */
    private static void supply(BlockPos chute, ItemStack item)
    {
        set(chute, AllBlocks.CHUTE.getDefaultState());
        set(chute.above(), AllBlocks.CREATIVE_CRATE.getDefaultState());
        filter(chute.above(), item);
    }

    private static void filter(BlockPos pos, ItemStack item)
    {
        FilteringBehaviour filtering = BlockEntityBehaviour.get(level, pos, FilteringBehaviour.TYPE);
        // Blocks without a filtering behaviour are left as placed.
        if (filtering != null) filtering.setFilter(item.copyWithCount(1));
    }

    /**
     * A billboarded caption floating at the given position.
     */
    private static void label(double x, double y, double z, Component text, float scale)
    {
        Display.TextDisplay display = EntityType.TEXT_DISPLAY.create(level);
        if (display == null) return;
        // The display is configured through the same NBT keys it is saved with, then loaded into
        // the fresh entity.
        CompoundTag tag = new CompoundTag();
        tag.putString("text", Component.Serializer.toJson(text, level.registryAccess()));
        tag.putString("billboard", "center");
        tag.putString("alignment", "center");
        tag.putInt("line_width", 160);
        tag.putInt("background", 0x80000000);

        CompoundTag transformation = new CompoundTag();
        // (0, 0, 0, 1) is the identity quaternion, so the text is not rotated; only the scale
        // applies.
        transformation.put("left_rotation", floats(0, 0, 0, 1));
        transformation.put("right_rotation", floats(0, 0, 0, 1));
        transformation.put("translation", floats(0, 0, 0));
        transformation.put("scale", floats(scale, scale, scale));
        tag.put("transformation", transformation);
        display.load(tag);
        display.setPos(x, y, z);
        level.addFreshEntity(display);
    }

    private static ListTag floats(float... values)
    {
        ListTag list = new ListTag();
        for (float v : values) list.add(FloatTag.valueOf(v));
        return list;
    }

    /** A large caption naming the age at the start of each hall. */
    private static void header(Age age)
    {
        // Centred a few blocks east of the line start and three blocks above ground.
        label(originX + 6, yb + 3, zCursor, age.tooltip(), 3.0F);
        zCursor += 4;
    }

    private static void floor()
    {
        // Only grass, dirt and air one block below the build height become smooth stone, so other
        // blocks and every station already placed keep their state.
        for (int x = minX - 4; x <= maxX + 4; x++)
            for (int z = minZ; z <= zCursor + 4; z++)
            {
                BlockPos pos = at(x, yb - 1, z);
                BlockState state = level.getBlockState(pos);
                if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.isAir())
                    level.setBlock(pos, Blocks.SMOOTH_STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
    }

    private static void line(String name, ItemStack product, ItemStack input, List<Step> steps)
    {
        // z is captured once; the row occupies z - 1 to z + 1 for motors and the caption, and
        // zCursor moves on by ROW at the end.
        int z = zCursor;
        int x = originX;

        // Caption just west of the supply chute.
        label(x - 1.5, yb + 2.6, z + 0.5, product.getHoverName(), 1.0F);

        // A saw sits in the line itself and splits the belt into separate segments.
        List<int[]> segments = new ArrayList<>();
        // The supply chute sits over the first belt block, which is also where the first segment
        // starts.
        supply(at(x, yb + 1, z), input);
        int segmentStart = x;
        // The first station is two blocks east of the chute, leaving one belt block between feed
        // and machine.
        x += 2;
        String previous = null;
        for (Step step : steps)
        {
            if (step.type.equals("saw"))
            {
                // A segment must be at least two blocks, the shortest a belt can be, so a saw
                // right after the start is pushed one block east.
                if (x - segmentStart < 2) x++;
                segments.add(new int[]{segmentStart, x - 1});
                set(at(x, yb, z), AllBlocks.MECHANICAL_SAW.getDefaultState()
                    .setValue(BlockStateProperties.FACING, Direction.UP)
                    .setValue(DirectionalAxisKineticBlock.AXIS_ALONG_FIRST_COORDINATE, false));
                // The saw sits in the belt's own layer, replacing a belt block, with its motor on
                // the south side.
                motor(at(x, yb, z + 1), Direction.NORTH, sawSign * MACHINE_RPM);
                x++;
                // The next segment starts right after the saw, and the next station goes one block
                // further east.
                segmentStart = x;
                x++;
                previous = step.type;
                continue;
            }
            // Two spouts in a row are spaced a block apart.
            if (step.type.equals("spout") && "spout".equals(previous)) x++;
            station(x, z, step);
            previous = step.type;
            x++;
        }
        // One more belt block past the last station; the depot sits just beyond it. With one press
        // and originX 10 the belt runs 10 to 13 and the depot is at 14.
        x++;
        segments.add(new int[]{segmentStart, x - 1});

        // Long segments are split into belts of at most MAX_BELT, each driven by its own motor.
        for (int[] segment : segments)
        {
            int length = segment[1] - segment[0] + 1;
            // Ceiling division: a 41-block segment needs 3 pieces of 14, 14 and 13, since the
            // remainder goes to the earliest pieces.
            int pieces = (length + MAX_BELT - 1) / MAX_BELT;
            int from = segment[0];
            for (int p = 0; p < pieces; p++)
            {
                int size = length / pieces + (p < length % pieces ? 1 : 0);
                BeltConnectorItem.createBelts(level, at(from, yb, z), at(from + size - 1, yb, z));
                // Each belt piece is driven from its west end by a motor on the north side.
                motor(at(from, yb, z - 1), Direction.SOUTH, beltSign * BELT_RPM);
                from += size;
            }
        }
        BlockPos depot = at(x, yb, z);
        set(depot, AllBlocks.DEPOT.getDefaultState());
        set(depot.below(), AllBlocks.CHUTE.getDefaultState());
        BlockPos bin = depot.below(2);
        if (VERIFY)
        {
            set(bin, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH));
            // The check counts the chest's contents; diagnose starts from the belt start under the
            // chute and ends at the depot.
            CHECKS.add(new Check(name, Kind.LINE, bin, product, null, at(originX, yb, z), depot));
        }
        else set(bin, AllBlocks.CREATIVE_CRATE.getDefaultState());

        // Keeps the floor and forced chunks covering the depot end of the row.
        maxX = Math.max(maxX, x + 2);
        zCursor += ROW;
    }

    private static void station(int x, int z, Step step)
    {
        // Machines go two blocks above the belt, with a free layer between them for the item
        // passing under.
        BlockPos top = at(x, yb + 2, z);
        switch (step.type)
        {
            case "deploy" ->
            {
                set(top, AllBlocks.DEPLOYER.getDefaultState()
                    .setValue(BlockStateProperties.FACING, Direction.DOWN)
                    .setValue(DirectionalAxisKineticBlock.AXIS_ALONG_FIRST_COORDINATE, false));
                // The motor sits on the south side facing north, matching the machine's north
                // facing.
                motor(top.south(), Direction.NORTH, MACHINE_RPM);
                // The deployer is fed from a chute-and-crate stack right above it.
                supply(top.above(), step.supply);
            }
            case "press" ->
            {
                set(top, AllBlocks.MECHANICAL_PRESS.getDefaultState().setValue(HorizontalKineticBlock.HORIZONTAL_FACING, Direction.NORTH));
                motor(top.south(), Direction.NORTH, MACHINE_RPM);
            }
            case "spout" ->
            {
                set(top, AllBlocks.SPOUT.getDefaultState());
                set(top.above(), AllBlocks.MECHANICAL_PUMP.getDefaultState().setValue(BlockStateProperties.FACING, Direction.DOWN));
                set(top.above(2), AllBlocks.CREATIVE_FLUID_TANK.getDefaultState());
                // The fluid is set only when the tank exposes the creative tank type; otherwise
                // the spout stays dry.
                if (level.getBlockEntity(top.above(2)) instanceof CreativeFluidTankBlockEntity tank
                    && tank.getTankInventory() instanceof CreativeFluidTankBlockEntity.CreativeSmartFluidTank creative)
                    creative.setContainedFluid(step.fluid);
                set(top.above().south(), AllBlocks.COGWHEEL.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y));
                // The motor is south of the tank, facing down into the cogwheel beside the pump,
                // which turns the pump.
                motor(top.above(2).south(), Direction.DOWN, pumpSign * MACHINE_RPM);
            }
            case "machine" ->
            {
                set(top, step.machine);
                motor(top.south(), Direction.NORTH, MACHINE_RPM);
                if (level.getBlockEntity(top) instanceof PrecisionMachineBlockEntity machine)
                {
                    if (step.mask != null)
                    {
                        // Slot 0 gets the mask and slot 1 the light source.
                        machine.inventory.insertItem(0, step.mask, false);
                        machine.inventory.insertItem(1, step.light, false);
                    }
                    // Put a stack of each preloaded part into the first slot that takes it.
                    for (ItemStack part : step.preload)
                        for (int slot = 0; slot < machine.inventory.getSlots(); slot++)
                            if (machine.inventory.insertItem(slot, part.copyWithCount(64), false).isEmpty()) break;
                }
                // A machine with a single machine ingredient has it fed from a crate above.
                if (step.supply != null) supply(top.above(), step.supply);
            }
            // Unreachable while step only creates the four types handled above.
            default -> throw new IllegalStateException(step.type);
        }
    }

    // ----------------------------------------------------------------------------------------- workshop

    private static void workshopRow(List<Runnable> stations)
    {
        workshopX = originX;
        for (Runnable station : stations)
        {
            // The width test runs before each station, so a station starting just inside WALL may
            // extend beyond it; the next one wraps to a new row 6 blocks south.
            if (workshopX > originX + WALL) { workshopX = originX; zCursor += 6; }
            station.run();
        }
        // Leaves room after the last row for whatever comes next in the hall.
        zCursor += 6;
    }

    private static void basin(RecipeHolder<?> holder)
    {
        Recipe<?> recipe = holder.value();
        int x = workshopX + 1;
        int z = zCursor;
        // Crystal pulling always uses the hottest burner; basin recipes use their own heat
        // requirement.
        HeatCondition heat = recipe instanceof BasinRecipe basin ? basin.getRequiredHeat()
            : recipe instanceof CrystalPullingRecipe ? HeatCondition.SUPERHEATED : HeatCondition.NONE;
        BlockPos basinPos = at(x, yb + 1, z);

        // Unheated recipes get a plain stone pedestal so the basin sits at the same height.
        if (heat == HeatCondition.NONE) set(basinPos.below(), Blocks.SMOOTH_STONE.defaultBlockState());
        else
        {
            set(basinPos.below(), AllBlocks.BLAZE_BURNER.getDefaultState().setValue(BlazeBurnerBlock.HEAT_LEVEL,
                heat == HeatCondition.SUPERHEATED ? BlazeBurnerBlock.HeatLevel.SEETHING : BlazeBurnerBlock.HeatLevel.KINDLED));
            // A creative burner keeps its heat level without fuel.
            if (level.getBlockEntity(basinPos.below()) instanceof BlazeBurnerBlockEntity burner) burner.isCreative = true;
        }
        set(basinPos, AllBlocks.BASIN.getDefaultState());

        // The head leaves a one-block gap above the basin.
        BlockPos head = basinPos.above(2);
        if (recipe instanceof CrystalPullingRecipe)
        {
            set(head, CABlocks.CRYSTAL_PULLER.getDefaultState());
            // The crystal puller is driven from above, at a fixed 32 RPM.
            motor(head.above(), Direction.DOWN, 32);
        }
        else if (holder.value().getType() == AllRecipeTypes.COMPACTING.getType())
        {
            set(head, AllBlocks.MECHANICAL_PRESS.getDefaultState().setValue(HorizontalKineticBlock.HORIZONTAL_FACING, Direction.NORTH));
            motor(head.south(), Direction.NORTH, MACHINE_RPM);
        }
        else
        {
            set(head, AllBlocks.MECHANICAL_MIXER.getDefaultState());
            set(head.south(), AllBlocks.COGWHEEL.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y));
            // The mixer is driven through a cogwheel on its south side, with the motor above that
            // cogwheel.
            motor(head.south().above(), Direction.DOWN, MACHINE_RPM);
        }

        // Stock at least three of each input item and a bucket of each input fluid.
        if (level.getBlockEntity(basinPos) instanceof BasinBlockEntity basinEntity)
        {
            // Counts how many ingredient slots share each chosen item, keeping first-seen order.
            Map<Item, Integer> needed = new LinkedHashMap<>();
            for (Ingredient ingredient : recipe.getIngredients())
            {
                ItemStack item = first(ingredient);
                if (!item.isEmpty()) needed.merge(item.getItem(), 1, Integer::sum);
            }
            needed.forEach((neededItem, n) ->
            {
                // Example: four iron ingredients and one copper ingredient stock 4 iron and 3
                // copper.
                ItemStack stack = new ItemStack(neededItem, n <= 3 ? 3 : n);
                for (int slot = 0; slot < basinEntity.inputInventory.getSlots(); slot++)
                    if (basinEntity.inputInventory.insertItem(slot, stack, false).isEmpty()) break;
            });
            List<FluidStack> fluids = new ArrayList<>();
            if (recipe instanceof BasinRecipe basinRecipe)
                basinRecipe.getFluidIngredients().forEach(f -> fluids.add(f.getFluids()[0].copyWithAmount(1000)));
            if (recipe instanceof CrystalPullingRecipe pulling)
                pulling.getFluidIngredients().forEach(f -> fluids.add(f.getFluids()[0].copyWithAmount(1000)));
            for (FluidStack fluid : fluids)
                basinEntity.inputTank.getCapability().fill(fluid, IFluidHandler.FluidAction.EXECUTE);
        }

        ItemStack out = result(recipe);
        // A fluid product is checked only when the basin recipe has no item output.
        FluidStack fluidOut = (recipe instanceof BasinRecipe basinRecipe && (out.isEmpty() && !basinRecipe.getFluidResults().isEmpty()))
            ? basinRecipe.getFluidResults().getFirst() : null;
        label(x + 0.5, yb + 5.2, z + 0.5, fluidOut != null ? fluidOut.getHoverName() : out.getHoverName(), 0.8F);

        // found counts the product in the basin itself; diagnose looks at the basin and its head.
        CHECKS.add(new Check(holder.id().getPath(), Kind.BASIN, basinPos, out, fluidOut, basinPos, head));
        workshopX += 4;
    }

    private static void fan(RecipeHolder<?> holder)
    {
        Recipe<?> recipe = holder.value();
        int x = workshopX + 1;
        int z = zCursor;
        // Motor, fan, catalyst and depot run east in a row, with the fan blowing east through the
        // catalyst block onto the depot.
        motor(at(x, yb, z), Direction.EAST, MACHINE_RPM);
        set(at(x + 1, yb, z), AllBlocks.ENCASED_FAN.getDefaultState().setValue(BlockStateProperties.FACING, Direction.EAST));
        BlockPos catalyst = at(x + 2, yb, z);
        set(catalyst.north(), Blocks.GLASS.defaultBlockState());
        set(catalyst.south(), Blocks.GLASS.defaultBlockState());
        set(catalyst.above(), Blocks.GLASS.defaultBlockState());
        set(catalyst, (recipe instanceof SplashingRecipe ? Blocks.WATER : Blocks.LAVA).defaultBlockState());
        BlockPos depot = at(x + 3, yb, z);
        set(depot, AllBlocks.DEPOT.getDefaultState());
        // Sixteen of the input are processed together.
        ItemStack input = first(recipe.getIngredients().getFirst()).copyWithCount(16);
        // The stack is not placed during building; LATER puts it on the depot once the world has
        // run 100 ticks.
        LATER.add(() ->
        {
            // Placed on the depot once the world has been running for a while.
            if (level.getBlockEntity(depot) instanceof DepotBlockEntity d) d.setHeldItem(input);
        });
        ItemStack out = result(recipe);
        label(x + 2.5, yb + 2.4, z + 0.5, out.getHoverName(), 0.8F);
        // The depot is both where the product is counted and what diagnose inspects.
        CHECKS.add(new Check(holder.id().getPath(), Kind.DEPOT, depot, out, null, depot, depot));
        workshopX += 6;
    }

    private static void crusher(RecipeHolder<?> holder)
    {
        Recipe<?> recipe = holder.value();
        int x = workshopX + 1;
        int z = zCursor;
        // Two crushing wheels two blocks apart, each on a stone block, leaving a one-block gap
        // between them above the depot.
        for (int dx : new int[]{0, 2})
        {
            set(at(x + dx, yb, z), Blocks.SMOOTH_STONE.defaultBlockState());
            set(at(x + dx, yb + 1, z), AllBlocks.CRUSHING_WHEEL.getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Z));
        }
        // Each wheel has its own motor behind it, turning in opposite directions.
        motor(at(x, yb + 1, z + 1), Direction.NORTH, MACHINE_RPM);
        // Opposite speeds make the two wheels turn against each other.
        motor(at(x + 2, yb + 1, z + 1), Direction.NORTH, -MACHINE_RPM);
        BlockPos depot = at(x + 1, yb, z);
        set(depot, AllBlocks.DEPOT.getDefaultState());
        // The input is fed from a chute directly over the gap between the wheels.
        supply(at(x + 1, yb + 2, z), first(recipe.getIngredients().getFirst()));
        ItemStack out = result(recipe);
        label(x + 1.5, yb + 4.6, z + 0.5, out.getHoverName(), 0.8F);
        CHECKS.add(new Check(holder.id().getPath(), Kind.DEPOT, depot, out, null, depot, depot));
        // Stations advance 5 blocks, one more than the three they occupy.
        workshopX += 5;
    }

    private static void craftingWall(List<RecipeHolder<?>> recipes)
    {
        int x = originX;
        int z = zCursor;
        // height is the tallest grid in the current row of the wall, used to space the next row.
        int height = 0;
        for (RecipeHolder<?> holder : recipes)
        {
            Recipe<?> recipe = holder.value();
            List<ItemStack> grid = new ArrayList<>();
            int w, h;
            if (recipe instanceof ShapedRecipe shaped)
            {
                w = shaped.getWidth();
                h = shaped.getHeight();
                // A shaped recipe's ingredients are listed row by row, width times height cells
                // including empty ones.
                recipe.getIngredients().forEach(i -> grid.add(first(i)));
            }
            else
            {
                List<Ingredient> ingredients = recipe.getIngredients();
                // Shapeless ingredients fill rows of three: 5 ingredients give a 3 by 2 grid
                // padded with one empty cell.
                w = Math.min(3, ingredients.size());
                h = (ingredients.size() + 2) / 3;
                ingredients.forEach(i -> grid.add(first(i)));
                while (grid.size() < w * h) grid.add(ItemStack.EMPTY);
            }
            // When the next recipe's grid, gap and result would pass WALL, the wall wraps to a new
            // row of recipes height + 2 blocks south.
            if (x + w + 3 > originX + WALL) { x = originX; z += height + 2; height = 0; }
            height = Math.max(height, h);
            for (int r = 0; r < h; r++)
                for (int c = 0; c < w; c++)
                    frame(x + c, yb + h - r, z, grid.get(r * w + c));
            // The result hangs a gap east of the grid at half height: for h = 3 at yb + 2.
            frame(x + w + 1, yb + (h + 1) / 2, z, result(recipe));
            label(x + (w + 2) / 2.0, yb + h + 1.4, z + 1.2, result(recipe).getHoverName(), 0.7F);
            // Each recipe takes its grid width plus a gap, the result and another gap.
            x += w + 3;
        }
        // A wall with only zero-height grids still takes at least one block before the 4-block
        // gap.
        zCursor = z + Math.max(height, 1) + 4;
    }

    /**
     * A spruce plank with a fixed, invulnerable item frame on its south face
     * showing the item; empty items get the plank only.
     */
    private static void frame(int x, int y, int z, ItemStack item)
    {
        set(at(x, y, z), Blocks.SPRUCE_PLANKS.defaultBlockState());
        // Empty cells still get a plank, so the grid shape stays visible.
        if (item.isEmpty()) return;
        // The frame hangs in the block south of the plank, facing south.
        ItemFrame frame = new ItemFrame(level, at(x, y, z + 1), Direction.SOUTH);
        frame.setItem(item.copyWithCount(1), false);
        CompoundTag tag = new CompoundTag();
        // The flags are set by saving the frame to a tag, editing it and loading it back.
        frame.saveWithoutId(tag);
        tag.putBoolean("Fixed", true);
        tag.putBoolean("Invulnerable", true);
        frame.load(tag);
        level.addFreshEntity(frame);
    }
}
