package fr.zalvetec.computingages.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The mod's configuration.
 *
 * <p>Two files: a server one (stress impact per machine, behaviour and shared limits) and a
 * client one (cameras). Impacts are read each time they are asked for.</p>
 */
public class CAConfig {

    public static final Server SERVER;
    private static final ModConfigSpec SERVER_SPEC;

    public static final Client CLIENT;
    private static final ModConfigSpec CLIENT_SPEC;

    static {
        // configure runs the Server constructor on a fresh builder and returns it with the
        // finished spec. The value handles in Server read only from that spec.
        Pair<Server, ModConfigSpec> server = new ModConfigSpec.Builder().configure(Server::new);
        SERVER = server.getLeft();
        SERVER_SPEC = server.getRight();

        Pair<Client, ModConfigSpec> client = new ModConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    /** Registers the config files with NeoForge (via the mod container). */
    public static void register(ModContainer container) {
        // A spec that is never registered is never loaded. Every read of its values would then end
        // in the default fallback of get and impact.
        container.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
    }

    /** Client configuration: what each rendered camera costs and how much it shows. */
    public static class Client {
        public final ModConfigSpec.IntValue cameraViewDistance;
        public final ModConfigSpec.IntValue cameraFrameRate;
        public final ModConfigSpec.IntValue cameraResolution;

        Client(ModConfigSpec.Builder builder) {
            // Each push is closed by the pop below, and keys in between are stored as
            // cameras.viewDistance and so on. A missing pop would nest the next section inside
            // this one.
            builder.push("cameras");
            cameraViewDistance = builder
                .comment("How far a camera sees, in blocks (never farther than your own render distance). Each camera on a",
                        "screen in view draws the world again: a longer distance costs about in proportion.")
                .defineInRange("viewDistance", 96, 16, 512);
            cameraFrameRate = builder
                .comment("Pictures per second of each camera at most (never more than your own frame rate).")
                .defineInRange("frameRate", 30, 1, 120);
            cameraResolution = builder
                .comment("Height in pixels of a camera picture at most; a picture shown smaller on the screen is drawn smaller.")
                .defineInRange("resolution", 720, 90, 2160);
            builder.pop();
        }

        /** Reads an IntValue, falling back to its default when the config is not loaded yet. */
        public static int get(ModConfigSpec.IntValue value) {
            try {
                // Reading before the config file is loaded throws IllegalStateException. Returning
                // the default lets callers read at any time without checking first.
                return value.get();
            } catch (IllegalStateException notLoaded) {
                return value.getDefault();
            }
        }
    }

    /** Server configuration: machines, computers and sharing. */
    public static class Server {

        /** Stress impact at 1 RPM, declared per machine (indexed by their id). */
        private final Map<String, ModConfigSpec.DoubleValue> impacts = new LinkedHashMap<>();

        public final ModConfigSpec.IntValue crystalPullerMaxSpeed;

        /**
         * Minimum pace of a computer's terminal updates, in ticks: {@code 1} sends the screen at
         * most every tick, 20 times a second. Higher values save bandwidth and server time for
         * animated screens.
         */
        public final ModConfigSpec.IntValue terminalSyncTicks;

        /**
         * What a screen can send to each player watching it, in kilobytes per second,
         * compressed. A screen redrawn faster than that is sent less often.
         */
        public final ModConfigSpec.IntValue terminalBandwidth;

        /** Count of computers beyond which the extra ones are ticked every other tick. */
        public final ModConfigSpec.IntValue maxComputersTickedPerTick;

        /**
         * Real time, in milliseconds, that the programs of a single computer may use during
         * one server tick; a program that needs more is slowed down.
         */
        public final ModConfigSpec.DoubleValue computerTickMillis;

        /**
         * Real time, in milliseconds, all the programs together may use per server tick. Past
         * it, the computers needing little keep their time and the busy ones share the rest.
         */
        public final ModConfigSpec.DoubleValue computersTotalMillis;

        /** Applied to the reach of radio modems and Wi-Fi routers. */
        public final ModConfigSpec.DoubleValue wirelessRangeMultiplier;

        /** Whether players may share programs online with the shell commands upload and download. */
        public final ModConfigSpec.BooleanValue sharing;
        /** The server that stores shared programs. */
        public final ModConfigSpec.ConfigValue<String> sharingUrl;

        Server(ModConfigSpec.Builder builder) {
            builder.comment("Stress impact of each machine at 1 RPM (Create stress units).")
                   .push("stress");
            // Keys are the machine ids that impact(String) is later asked with, so renaming one
            // changes both the config key and the lookup. An id left out of this list reads as 0.
            // The file lists the machines in the order of these calls.
            impact(builder, "card_reader", 1);
            impact(builder, "coil_winder", 4);
            impact(builder, "vacuum_chamber", 8);
            impact(builder, "crystal_puller", 16);
            impact(builder, "lithography_machine", 12);
            impact(builder, "ion_implanter", 24);
            impact(builder, "pick_and_place", 6);
            impact(builder, "tube_computer", 16);
            impact(builder, "transistor_computer", 8);
            impact(builder, "minicomputer", 4);
            impact(builder, "personal_computer", 2);
            impact(builder, "microcontroller", 1);
            impact(builder, "modern_computer", 1);
            builder.pop();

            builder.push("machines");
            crystalPullerMaxSpeed = builder
                .comment("Fastest rotation (RPM) at which the Crystal Puller can grow a monocrystal.")
                .defineInRange("crystalPullerMaxSpeed", 32, 1, 256);
            builder.pop();

            builder.push("computers");
            // Range 1 to 20: at 20 a screen is sent at most once a second.
            terminalSyncTicks = builder
                .comment("Minimum ticks between two terminal updates sent to a client: 1 sends at most every tick (20 a second).",
                        "Higher = less bandwidth and server time for animated screens.")
                .defineInRange("terminalSyncTicks", 1, 1, 20);
            // At the default 128 KB/s and 20 ticks a second, a screen may send about 6.4 KB per
            // tick to each watcher.
            terminalBandwidth = builder
                .comment("Kilobytes per second a computer's screen may send to each player watching it (compressed).",
                        "A screen redrawn faster than that is sent less often: its animation slows down, the server does not.")
                .defineInRange("terminalBandwidth", 128, 8, 4096);
            maxComputersTickedPerTick = builder
                .comment("Safety valve: computers beyond this count are ticked every other tick.")
                .defineInRange("maxComputersTickedPerTick", 512, 16, 100000);
            // The upper bound of 50 ms is a whole server tick at 20 ticks a second.
            computerTickMillis = builder
                .comment("Real time (milliseconds) one computer's program may use per server tick. A Modern Computer's whole",
                        "budget takes about 1 ms, so a normal program never gets near this; one that does (huge texts, heavy",
                        "natives) is slowed down.")
                .defineInRange("computerTickMillis", 5.0, 0.1, 50.0);
            // With the defaults, three computers each using their full 5 ms already reach the 15
            // ms total.
            computersTotalMillis = builder
                .comment("Real time (milliseconds) all computers together may use per server tick. Past it, the computers that",
                        "need little (idle, waiting) keep what they need and the busy ones share the rest equally, so many busy",
                        "computers slow themselves down instead of the server.")
                .defineInRange("computersTotalMillis", 15.0, 1.0, 1000.0);
            wirelessRangeMultiplier = builder
                .comment("Multiplier applied to the range of radio modems and Wi-Fi routers.")
                .defineInRange("wirelessRangeMultiplier", 1.0, 0.1, 16.0);
            builder.pop();

            builder.push("sharing");
            sharing = builder
                .comment("Lets players share programs online with the shell commands upload and download.",
                        "The Minecraft server sends the files to the sharing service and gets them back with their code.")
                .define("enabled", true);
            sharingUrl = builder
                .comment("Address of the sharing service (see share/README.md in the mod's sources to run your own).")
                .define("url", "https://sharing.example/api/v1",
                        v -> v instanceof String s && (s.startsWith("https://") || s.startsWith("http://")));
            builder.pop();
        }

        private void impact(ModConfigSpec.Builder builder, String block, double defaultValue) {
            // Each impact is bounded to 0 to 1024 stress units at 1 RPM. 0 means the machine adds
            // no stress.
            impacts.put(block, builder.defineInRange(block, defaultValue, 0, 1024));
        }

        /**
         * Stress impact of a machine at 1 RPM.<br>
         * Returns 0 for an unknown machine rather than failing.
         */
        public double impact(String machine) {
            // An id never passed to impact(builder, ...) has no entry and yields 0, the same as a
            // configured impact of 0.
            ModConfigSpec.DoubleValue value = impacts.get(machine);
            if (value == null) {
                return 0;
            }
            try {
                // Before the server config is loaded, the default given to impact(builder, ...) is
                // returned.
                return value.get();
            } catch (IllegalStateException notLoaded) {
                return value.getDefault();
            }
        }
    }
}
