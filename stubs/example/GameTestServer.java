// Stand-in for NeoForge's game test server (the runGameTestServer launch): it finds the mod's game test holders,
// places each test's structure and ticks each test until it succeeds, fails or times out.
package example;

import fr.zalvetec.computingages.ComputingAges;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Usage: {@code GameTestServer [world folder] [name part]}, by default a new temporary one and every
 * test; with a name part, only the tests whose name holds it. Runs the tests one
 * after the other, each on its own copy of its structure, and exits with 1 when one failed.
 */
public final class GameTestServer {
    /** The tests' structures stand this far apart along x. */
    private static final int SPACING = 32;

    private GameTestServer() {
    }

    public static void main(String[] args) throws IOException {
        Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("gametest");
        System.exit(run(world, System.out, args.length > 1 ? args[1] : "") ? 0 : 1);
    }

    /** Runs every test whose name holds the filter, printing each result and then the totals; true when none failed. */
    static boolean run(Path world, PrintStream out, String filter) {
        ExampleGame.loadSettings(world);
        MinecraftServer server = new MinecraftServer(world, null);
        ServerLevel level = server.overworld();
        int passed = 0;
        int failed = 0;
        int skipped = 0;
        List<Method> tests = findTests().stream().filter(test -> test.getName().toLowerCase(Locale.ROOT)
                .contains(filter.toLowerCase(Locale.ROOT))).toList();
        // As in the game, a test ticks within the server's tick, after its level and before the server's tick event.
        GameTestInfo[] running = new GameTestInfo[1];
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> {
            if (event.getLevel() == level && running[0] != null && !running[0].isDone()) running[0].tick();
        });
        for (int index = 0; index < tests.size(); index++) {
            Method test = tests.get(index);
            String name = test.getDeclaringClass().getSimpleName().toLowerCase(Locale.ROOT) + "."
                    + test.getName().toLowerCase(Locale.ROOT);
            BlockPos origin = new BlockPos(index * SPACING, 64, 0);
            place(level, template(test), origin);
            GameTestInfo info = new GameTestInfo(level, origin, test.getAnnotation(GameTest.class).timeoutTicks());
            ModList.get().takeAbsentLookups();
            try {
                test.invoke(null, new GameTestHelper(info));
            } catch (InvocationTargetException e) {
                info.fail(e.getCause());
            } catch (IllegalAccessException e) {
                info.fail(e);
            }
            Set<String> absent = ModList.get().takeAbsentLookups();
            if (info.isDone() && info.getError() == null && !absent.isEmpty()) {
                out.println("SKIPPED " + name + ": not run, " + String.join(" and ", absent) + " not installed");
                skipped++;
                continue;
            }
            running[0] = info;
            for (long next = System.nanoTime(); !info.isDone(); next += 50_000_000L) {
                // The server ticks at the game's 20 a second, while the computers run on their own threads.
                LockSupport.parkNanos(next - System.nanoTime());
                try {
                    server.tickServer(() -> true);
                } catch (RuntimeException e) {
                    info.fail(e);
                }
            }
            if (info.getError() == null) {
                out.println("PASSED " + name + " in " + info.getTick() + " ticks");
                passed++;
            } else {
                out.println("FAILED " + name + ": " + info.getError());
                failed++;
            }
        }
        server.stopServer();
        out.println(passed + " passed, " + failed + " failed" + (skipped > 0 ? ", " + skipped + " skipped" : ""));
        return failed == 0;
    }

    /**
     * The public static @GameTest methods, taking the helper, of the mod's classes marked
     * {@code @GameTestHolder}, as the game test server registers them: by class, then by name.
     */
    private static List<Method> findTests() {
        List<Method> tests = new ArrayList<>();
        for (Class<?> holder : holders()) {
            Stream.of(holder.getDeclaredMethods())
                    .filter(method -> method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers())
                            && Modifier.isPublic(method.getModifiers())
                            && List.of(method.getParameterTypes()).equals(List.of(GameTestHelper.class)))
                    .sorted(Comparator.comparing(Method::getName))
                    .forEach(tests::add);
        }
        return tests;
    }

    /** The mod's classes marked {@code @GameTestHolder}, found among the classes in its jar or folder. */
    private static List<Class<?>> holders() {
        try {
            Path root = Path.of(ComputingAges.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path classes = root.resolve(ComputingAges.class.getPackageName().replace('.', '/'));
            List<Class<?>> holders = new ArrayList<>();
            try (Stream<Path> files = Files.walk(classes)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String className = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> type = Class.forName(className.substring(0, className.length() - ".class".length()), false,
                            ComputingAges.class.getClassLoader());
                    if (type.isAnnotationPresent(GameTestHolder.class)) holders.add(type);
                }
            }
            return holders;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The test's structure, as the game test server names it: the holder's namespace and the
     * template, prefixed with the class's name unless the class or method turns prefixing off.
     */
    private static ResourceLocation template(Method test) {
        PrefixGameTestTemplate prefix = test.isAnnotationPresent(PrefixGameTestTemplate.class)
                ? test.getAnnotation(PrefixGameTestTemplate.class)
                : test.getDeclaringClass().getAnnotation(PrefixGameTestTemplate.class);
        String template = test.getAnnotation(GameTest.class).template();
        if (prefix == null || prefix.value())
            template = test.getDeclaringClass().getSimpleName().toLowerCase(Locale.ROOT) + "." + template;
        return ResourceLocation.fromNamespaceAndPath(test.getDeclaringClass().getAnnotation(GameTestHolder.class).value(), template);
    }

    /** Places the structure data/NAMESPACE/structure/PATH.nbt of the mods' resources at origin, its air included. */
    private static void place(ServerLevel level, ResourceLocation template, BlockPos origin) {
        String resource = "data/" + template.getNamespace() + "/structure/" + template.getPath() + ".nbt";
        CompoundTag structure;
        try (InputStream in = ComputingAges.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("Missing test structure " + template);
            structure = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ListTag size = structure.getList("size", Tag.TAG_INT);
        for (int x = 0; x < ((NumericTag) size.get(0)).getAsInt(); x++)
            for (int y = 0; y < ((NumericTag) size.get(1)).getAsInt(); y++)
                for (int z = 0; z < ((NumericTag) size.get(2)).getAsInt(); z++)
                    level.setBlock(origin.offset(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ListTag palette = structure.getList("palette", Tag.TAG_COMPOUND);
        ListTag blocks = structure.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            level.setBlock(origin.offset(((NumericTag) pos.get(0)).getAsInt(), ((NumericTag) pos.get(1)).getAsInt(),
                    ((NumericTag) pos.get(2)).getAsInt()), state(palette.getCompound(block.getInt("state"))), Block.UPDATE_ALL);
        }
    }

    /** A palette entry's block state: the block's default state with the properties it names. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(CompoundTag entry) {
        BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(entry.getString("Name"))).defaultBlockState();
        CompoundTag properties = entry.getCompound("Properties");
        for (Property property : state.getProperties()) {
            if (properties.getAllKeys().contains(property.getName()))
                state = state.setValue(property, (Comparable) property.getValue(properties.getString(property.getName())).orElseThrow());
        }
        return state;
    }
}
