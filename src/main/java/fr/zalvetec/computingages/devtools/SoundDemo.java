/*
 * Builds a fixed sound-test layout in the overworld once, then stops the server, but only when the
 * system property is set. init registers a post-tick listener, and the shared static tick counter
 * drives it: build runs on one tick and the halt runs on a later one. build sets the world rules
 * and lays the floor, then places the posts through the computer, noteBlock and sign helpers. It
 * gathers the cable and note block positions so their states can be refreshed once every neighbour
 * exists, then fills the kit chest.
 */
package fr.zalvetec.computingages.devtools;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.network.DataCableBlock;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Dev-only world builder for testing the sound setups.
 * <p>
 * Enabled with {@code -Dcomputingages.sounddemo=true}. It lays a smooth stone floor in the
 * overworld with three labelled computer posts and a test kit chest: a tube computer with a
 * speaker, a personal computer with a speaker placed on a data cable, and a minicomputer
 * with note blocks along its cable plus a sculk sensor. Media are inserted and creative
 * motors set running. The server halts once built.
 */
public final class SoundDemo {

    /**
     * Read once when the class loads; Boolean.getBoolean is true only when the property's value
     * equals "true", ignoring case.
     */
    public static final boolean ENABLED = Boolean.getBoolean("computingages.sounddemo");

    private static final int FLOOR_Y = -61;

    /**
     * Counts every post-tick event since the listener was registered and is never reset, so the
     * equality checks below fire each branch once.
     */
    private static int ticks;

    private SoundDemo() {
    }

    public static void init() {
        if (!ENABLED) {
            return;
        }
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            ticks++;
            // The layout is built on the 20th tick, and the server halts 40 ticks later on the
            // 60th.
            if (ticks == 20) {
                build(event.getServer());
            } else if (ticks == 60) {
                ComputingAges.LOGGER.info("Sound demo built: stopping");
                event.getServer().halt(false);
            }
        });
    }

    /**
     * Shifts y so that 0 is block y -60; for example at(0, -1, 0) is (0, -61, 0), the floor layer.
     */
    private static BlockPos at(int x, int y, int z) {
        return new BlockPos(x, -60 + y, z);
    }

    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        // Flag 3 combines neighbour updates (1) and sending the change to clients (2).
        level.setBlock(pos, state, 3);
    }

    private static void build(MinecraftServer server) {
        ServerLevel level = server.overworld();
        // Fixed daytime, no weather changes, no mob spawning.
        GameRules rules = level.getGameRules();
        rules.getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        rules.getRule(GameRules.RULE_WEATHER_CYCLE).set(false, server);
        rules.getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
        // With radius 0, players appear exactly on the default spawn at(0, 0, -8), north of the
        // signs.
        rules.getRule(GameRules.RULE_SPAWN_RADIUS).set(0, server);
        // Time 6000 is midday and stays fixed because the daylight cycle rule was just turned off.
        level.setDayTime(6000L);
        // Arguments are clear time, weather time, raining and thundering, so the weather is held
        // clear for 6000 ticks.
        level.setWeatherParameters(6000, 0, false, false);
        level.setDefaultSpawnPos(at(0, 0, -8), 0.0F);

        // Covers 35 by 17 blocks (x -17..17, z -11..5), enough for the posts, note blocks, sensor,
        // signs and chest.
        for (int x = -17; x <= 17; x++) {
            for (int z = -11; z <= 5; z++) {
                set(level, at(x, -1, z), Blocks.SMOOTH_STONE.defaultBlockState());
            }
        }

        // Positions whose block states depend on neighbours that may be placed after them,
        // refreshed in the loop after the three posts.
        List<BlockPos> shaped = new ArrayList<>();
        BlockState speaker = CABlocks.SPEAKER.getDefaultState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        BlockState cable = CABlocks.DATA_CABLE.get().defaultBlockState();

        // Post 1: tube computer with a speaker beside it and a note block on the other side.
        computer(level, at(12, 0, 0), CABlocks.TUBE_COMPUTER.getDefaultState(), CAItems.PUNCH_CARD_DECK.get());
        set(level, at(13, 0, 0), speaker);
        // The block below a note block sets its instrument; noteBlock returns the position so it
        // can be recorded here.
        shaped.add(noteBlock(level, at(11, 0, 0), Blocks.HAY_BLOCK, null));
        sign(level, at(12, 0, -3), "Poste 1", "Calculateur", "à tubes", "+ haut-parleur");

        // Post 2: personal computer with its speaker at the end of a data cable.
        computer(level, at(5, 0, 0), CABlocks.PERSONAL_COMPUTER.getDefaultState(), CAItems.FLOPPY_DISK.get());
        // Two cable blocks at x 4 and 3 link the computer at x 5 to the speaker at x 2.
        for (int x = 4; x >= 3; x--) {
            set(level, at(x, 0, 0), cable);
            shaped.add(at(x, 0, 0));
        }
        set(level, at(2, 0, 0), speaker);
        sign(level, at(5, 0, -3), "Poste 2", "Micro-ordi", "SANS HP", "(un HP sur câble)");

        // Post 3: minicomputer with a cable and a row of note blocks on different instrument blocks.
        computer(level, at(-4, 0, 0), CABlocks.MINICOMPUTER.getDefaultState(), CAItems.FLOPPY_DISK.get());
        shaped.add(noteBlock(level, at(-3, 0, 0), Blocks.GOLD_BLOCK, null));
        // Nine cable blocks run west from x -5 to x -13.
        for (int x = -5; x >= -13; x--) {
            set(level, at(x, 0, 0), cable);
            shaped.add(at(x, 0, 0));
        }
        // under and over are paired by index and must stay the same length, since the loop below
        // uses only under.length.
        Block[] under = {Blocks.OAK_PLANKS, Blocks.GLOWSTONE, Blocks.EMERALD_BLOCK, Blocks.PACKED_ICE,
                Blocks.IRON_BLOCK, Blocks.CLAY, Blocks.SMOOTH_STONE, Blocks.SMOOTH_STONE};
        // null means nothing is placed above; only the last two note blocks get a block on top.
        Block[] over = {null, null, null, null, null, null, Blocks.WHITE_WOOL, Blocks.ZOMBIE_HEAD};
        for (int i = 0; i < under.length; i++) {
            // Note blocks sit one row north of the cable, from x -6 (i = 0) to x -13 (i = 7).
            shaped.add(noteBlock(level, at(-6 - i, 0, -1), under[i], over[i]));
        }
        set(level, at(-9, 0, 3), Blocks.SCULK_SENSOR.defaultBlockState());
        sign(level, at(-4, 0, -3), "Poste 3", "Mini-ordinateur", "+ blocs musicaux", "sur le câble");

        // Update cable and note block states now that every neighbour exists.
        for (BlockPos pos : shaped) {
            set(level, pos, Block.updateFromNeighbourShapes(level.getBlockState(pos), level, pos));
        }

        // Test kit.
        BlockPos chest = at(-2, 0, -8);
        set(level, chest, Blocks.CHEST.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST));
        // The pattern check skips filling if no chest block entity is present at that position.
        if (level.getBlockEntity(chest) instanceof ChestBlockEntity box) {
            List<ItemStack> kit = List.of(
                    new ItemStack(CAItems.SMARTPHONE.get()),
                    new ItemStack(CABlocks.SPEAKER.get(), 4),
                    new ItemStack(Items.NOTE_BLOCK, 8),
                    new ItemStack(CABlocks.DATA_CABLE.get(), 16),
                    new ItemStack(Items.GOLD_BLOCK, 4),
                    new ItemStack(Items.WHITE_WOOL, 4),
                    new ItemStack(Items.CREEPER_HEAD),
                    new ItemStack(Items.ZOMBIE_HEAD),
                    AllItems.WRENCH.asStack());
            // The nine stacks go into slots 0 to 8 in list order.
            for (int i = 0; i < kit.size(); i++) {
                box.setItem(i, kit.get(i));
            }
        }
        sign(level, chest.above(), "Kit de test", "smartphone,", "haut-parleurs,", "blocs musicaux");

        ComputingAges.LOGGER.info("Sound demo built at {}", at(0, 0, 0));
    }

    /**
     * The computer faces north with the motor on its south side facing north, toward it. Block
     * entities are fetched only after each setBlock, because they exist only once the block is
     * placed.
     */
    private static void computer(ServerLevel level, BlockPos pos, BlockState state, Item medium) {
        set(level, pos, state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        set(level, pos.south(), AllBlocks.CREATIVE_MOTOR.getDefaultState()
                .setValue(BlockStateProperties.FACING, Direction.NORTH));
        if (level.getBlockEntity(pos.south()) instanceof CreativeMotorBlockEntity motor) {
            // Sets the motor's configured output to 256.
            motor.generatedSpeed.setValue(256);
        }
        if (level.getBlockEntity(pos) instanceof ComputerBlockEntity computer) {
            // Each post gets a single item of the given medium.
            computer.insertMedium(new ItemStack(medium));
        }
    }

    /**
     * Places the support block first, then the note block, then an optional block above. The
     * returned position is only recorded by the caller, so its state is refreshed later.
     */
    private static BlockPos noteBlock(ServerLevel level, BlockPos pos, Block under, Block over) {
        set(level, pos.below(), under.defaultBlockState());
        set(level, pos, Blocks.NOTE_BLOCK.defaultBlockState());
        if (over != null) {
            set(level, pos.above(), over.defaultBlockState());
        }
        return pos;
    }

    private static void sign(ServerLevel level, BlockPos pos, String... lines) {
        set(level, pos, Blocks.OAK_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, 8));
        if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
            SignText text = sign.getFrontText();
            for (int i = 0; i < lines.length; i++) {
                // setMessage returns a new SignText, so the result must be reassigned or the lines
                // are lost.
                text = text.setMessage(i, Component.literal(lines[i]));
            }
            // true writes the front side; waxing keeps players from editing the text.
            sign.setText(text, true);
            sign.setWaxed(true);
        }
    }
}
