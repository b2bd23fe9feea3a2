// Stand-in for the game that hosts the mod: it loads the mod as NeoForge would, runs a server with one
// overworld and one player on a client, and plays the player's actions read from standard input.
package example;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.Create;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.equipment.goggles.GogglesItem;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.ComputingAgesClient;
import fr.zalvetec.computingages.content.computer.ComputerView;
import fr.zalvetec.computingages.client.computer.TerminalScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.startup.JeiStarter;
import mezz.jei.neoforge.JustEnoughItems;

import net.createmod.catnip.gui.ScreenOpener;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.tags.TagManager;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Usage: {@code ExampleGame <world folder>}, then one action a line:
 * <pre>
 * place ID X Y Z [FACING]     break X Y Z            hold ID [COUNT] | hold empty
 * slot N (hotbar 0-8)
 * use X Y Z [FACE [TOWARD]]   sneak-use X Y Z [FACE [TOWARD]]   speed X Y Z RPM
 * type TEXT                   key NAME (enter, backspace, left, ctrl+s, ctrl+t, ...)
 * click X Y                   shift-click X Y        right-click X Y        close
 * wait TICKS
 * screen [X Y]                block X Y Z            look X Y Z
 * inventory
 * tooltip SLOT                tab ID                 language CODE
 * look X Y Z                  ponder ID              recipes ID | uses ID
 * save                        quit
 * </pre>
 */
public final class ExampleGame {
    private static ModContainer container;
    private static ModContainer createContainer;
    /** The add-on mods' stand-ins installed beside the mod, as jars in the mods folder: id and main class. */
    private static final String[][] INSTALLED = {
            {"ae2", "appeng.core.AppEng"},
            {"createaddition", "com.mrh0.createaddition.CreateAddition"},
            {"createbigcannons", "rbasamoyai.createbigcannons.CreateBigCannons"},
            {"create_new_age", "org.antarcticgardens.cna.CreateNewAge"},
            {"refinedstorage", "com.refinedmods.refinedstorage.neoforge.ModInitializer"},
            {"create_connected", "com.hlysine.create_connected.CreateConnected"},
            {"createdieselgenerators", "com.jesz.createdieselgenerators.CreateDieselGenerators"},
            {"create_enchantment_industry", "plus.dragons.createenchantmentindustry.CreateEnchantmentIndustry"},
            {"sablecompanion", "dev.ryanhcode.sable.companion.SableCompanionMod"},
            {"simulated", "dev.simulated_team.simulated.Simulated"},
            {"aeronautics", "dev.eriksonn.aeronautics.Aeronautics"},
            {"offroad", "dev.ryanhcode.offroad.Offroad"},
    };

    private final PrintStream out;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final Minecraft client = Minecraft.getInstance();
    private long nextTick;
    private boolean stopped;
    /** Where the pointer is on the screen, in its scaled units; off it at first. */
    private int mouseX = -1;
    private int mouseY = -1;
    /** The inventory as the client last got it. */
    private final List<ItemStack> sent = new ArrayList<>();
    /** The glyphs the last frame drew, and the eye it drew them from. */
    private List<MultiBufferSource.BufferSource.Vertex> drawn = List.of();
    private Vec3 drawnFrom = Vec3.ZERO;
    /** Each frame is drawn at the tick's start. */
    private static final DeltaTracker FRAME = runsNormally -> 0F;

    public static void main(String[] args) throws IOException {
        ExampleGame game = new ExampleGame(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        game.play(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Loads the mod once, then starts a server on the world folder with a player on the client. */
    public ExampleGame(Path world, PrintStream out) {
        this.out = out;
        loadSettings(world);
        server = new IntegratedServer(world, null);
        client.doWorldLoad((IntegratedServer) server);
        level = server.overworld();
        player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"),
                ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);
        PacketDistributor.connected = player;

        ClientLevel clientLevel = new ClientLevel(10);
        client.level = clientLevel;
        client.levelRenderer.setLevel(clientLevel);
        client.player = new LocalPlayer(clientLevel, new ClientPacketListener(), player.getGameProfile());
        client.setScreen(null);
        // The chunks the player joins with, then every change the server makes, reach the client.
        level.blockChangeListener = this::sendBlock;
        PacketDistributor.queueToClient(() -> client.getConnection().handleUpdateRecipes(
                new ClientboundUpdateRecipesPacket(level.getRecipeManager().getRecipes())));
        for (BlockPos pos : level.blockPositions()) sendBlock(pos);
        tick();
    }

    /** Loads the mod once, then the world's server settings, as the loader reads them when a server starts. */
    static void loadSettings(Path world) {
        load();
        try {
            ((ModConfigSpec) container.getConfig(ModConfig.Type.SERVER))
                    .load(world.resolve("serverconfig").resolve(ComputingAges.ID + "-server.toml"));
            ((ModConfigSpec) createContainer.getConfig(ModConfig.Type.SERVER))
                    .load(world.resolve("serverconfig").resolve(Create.ID + "-server.toml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What NeoForge does at start-up: constructs the mods and posts the mod-bus events. */
    private static void load() {
        load(null);
    }

    /** Loads the mod once; with a folder, as NeoForge's data run, which writes the mod's data files there. */
    static synchronized void load(Path dataFolder) {
        if (container != null) return;
        IEventBus modBus = BusBuilder.builder().build();
        createContainer = new ModContainer(() -> "Create");
        new Create(modBus, createContainer);
        new JustEnoughItems(modBus, new ModContainer(() -> "Just Enough Items"));
        for (String[] mod : INSTALLED) {
            ModContainer installed = new ModContainer(() -> mod[0]);
            ModList.get().add(mod[0], installed);
            try {
                Class.forName(mod[1]).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, installed);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + mod[0], e);
            }
        }
        container = new ModContainer(() -> ComputingAges.NAME);
        new ComputingAges(modBus, container);
        new ComputingAgesClient(modBus, container);
        for (var registry : RegisterEvent.ORDER) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        startClient(modBus);
        // The data packs in NeoForge's and Create's jars, whose tags a server loads with the game's own.
        TagManager.addDataPack(Tags.Items::dataPack);
        TagManager.addDataPack(Create::dataPack);
        TagManager.addFluidDataPack(Create::fluidDataPack);
        // The data run that makes the mod's data pack at build time: the providers the mods add on
        // GatherDataEvent run; in the game its server data is written nowhere, the recipes they output
        // stay in memory (RecipeManager), where every server loads them.
        DataGenerator generator = new DataGenerator(new PackOutput(dataFolder != null ? dataFolder
                : Path.of("src", "generated", "resources")));
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(RegistryAccess.EMPTY),
                new ExistingFileHelper(), Set.of(ComputingAges.ID), true, dataFolder != null));
        generator.run(dataFolder != null ? CachedOutput.NO_CACHE : (path, data) -> {});
    }

    /**
     * The client's start: renderers registered and made, shaders loaded, models baked (none here), colour
     * handlers registered.
     */
    private static void startClient(IEventBus modBus) {
        Minecraft client = Minecraft.getInstance();
        modBus.post(new RegisterShadersEvent(new ResourceProvider() {}));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new ModelEvent.ModifyBakingResult(new HashMap<>()));
        modBus.post(new ModelEvent.BakingCompleted());
        modBus.post(new RegisterColorHandlersEvent.Block(client.getBlockColors()));
        client.getBlockEntityRenderDispatcher().onResourceManagerReload();
        PonderIndex.registerAll();
        // The scenes' texts in the lang file the mod's data run writes (CAPonderLang), as the client loads it.
        PonderIndex.getLangAccess().provideLang(ComputingAges.ID, Language::put);
    }

    /** Sends the client the block at pos, and its block entity's data as the server would. */
    private void sendBlock(BlockPos pos) {
        BlockPos at = pos.immutable();
        BlockState state = level.getBlockState(at);
        BlockEntity be = level.getBlockEntity(at);
        Object packet = be == null ? null : be.getUpdatePacket();
        PacketDistributor.queueToClient(() -> {
            ClientLevel clientLevel = client.level;
            clientLevel.setBlock(at, state, Block.UPDATE_CLIENTS);
            BlockEntity mirror = clientLevel.getBlockEntity(at);
            if (mirror != null && packet instanceof ClientboundBlockEntityDataPacket data)
                mirror.onDataPacket(null, data, RegistryAccess.EMPTY);
        });
    }

    /**
     * One game tick, at the game's 20 a second: the server handles what the client sent and ticks,
     * then the client handles the answers.
     */
    public void tick() {
        if (stopped) return;
        long wait = nextTick - System.nanoTime();
        // A sprinting server (as /tick sprint asks) runs its ticks as fast as it can.
        if (wait > 0 && !server.tickRateManager().isSprinting()) LockSupport.parkNanos(wait);
        nextTick = Math.max(nextTick, System.nanoTime()) + 50_000_000L;
        PacketDistributor.runServerbound();
        server.tickServer(() -> true);
        // A server asked to halt stops after the tick, as the game's server loop does.
        if (!server.isRunning()) {
            quit();
            return;
        }
        sendInventory();
        PacketDistributor.runClientbound();
        if (client.screen != null) client.screen.tick();
        // A frame, drawn nowhere, at the pointer.
        if (client.screen != null) client.screen.render(new GuiGraphics(), mouseX, mouseY, 0);
        client.chat.forEach(message -> out.println("[chat] " + message.getString()));
        client.chat.clear();
        // What the player hears, printed as chat is.
        for (SoundInstance sound : client.getSoundManager().played)
            out.println("[sound] " + (sound.getLocation().getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)
                    ? sound.getLocation().getPath() : sound.getLocation()) + (sound.isRelative() ? ""
                    : String.format(Locale.ROOT, " at %.1f %.1f %.1f", sound.getX(), sound.getY(), sound.getZ()))
                    + String.format(Locale.ROOT, " pitch %.2f", sound.getPitch()));
        client.getSoundManager().played.clear();
        // A sprinting server's ticks outrun the client's frames, which it draws again once the sprint ends.
        if (!server.tickRateManager().isSprinting()) clientFrame();
    }

    /** The client's tick event, then its frame: the level drawn from the player's eye, and the frame's end event. */
    private void clientFrame() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();
        client.gameRenderer.renderLevel(FRAME);
        drawn = List.copyOf(buffers.vertices(client.font.getFontSet(Style.DEFAULT_FONT).getGlyph('A')
                .renderType(Font.DisplayMode.POLYGON_OFFSET)));
        drawnFrom = client.gameRenderer.getMainCamera().getPosition();
        buffers.endBatch();
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post(FRAME));
        buffers.endBatch();
    }

    /** The text the last frame drew on the block at pos, row by row, each glyph in its column. */
    private String drawnOn(BlockPos pos) {
        record Glyph(int codePoint, double column, double row) {}
        AABB block = new AABB(pos).inflate(0.1);
        List<Glyph> glyphs = new ArrayList<>();
        double width = 1;
        for (int i = 0; i + 3 < drawn.size(); i += 4) {
            Vec3 topLeft = at(drawn.get(i));
            if (!block.contains(topLeft)) continue;
            Vec3 right = at(drawn.get(i + 3)).subtract(topLeft);
            Vec3 down = at(drawn.get(i + 1)).subtract(topLeft);
            width = right.length();
            int codePoint = Math.round(drawn.get(i).u() * FontSet.CELLS) + Math.round(drawn.get(i).v() * FontSet.CELLS) * FontSet.CELLS;
            glyphs.add(new Glyph(codePoint, topLeft.dot(right.normalize()), topLeft.dot(down.normalize())));
        }
        if (glyphs.isEmpty()) return "(nothing drawn)\n";
        double first = glyphs.stream().mapToDouble(Glyph::column).min().orElse(0);
        glyphs.sort(Comparator.comparingDouble(Glyph::row).thenComparingDouble(Glyph::column));
        StringBuilder text = new StringBuilder();
        StringBuilder line = new StringBuilder();
        double row = glyphs.getFirst().row();
        for (Glyph glyph : glyphs) {
            if (glyph.row() - row > width / 4) {
                text.append(line).append('\n');
                line.setLength(0);
                row = glyph.row();
            }
            while (line.length() < Math.round((glyph.column() - first) / width)) line.append(' ');
            line.appendCodePoint(glyph.codePoint());
        }
        return text.append(line).append('\n').toString();
    }

    /**
     * The player points at the item and holds the ponder key: its scenes open and are watched to their end,
     * each line they show printed when it comes.
     */
    private void ponder(Item item) {
        PonderUI ponder = PonderUI.of(new ItemStack(item));
        ScreenOpener.open(ponder);
        List<String> shown = List.of();
        while (!ponder.isFinished()) {
            ponder.tick();
            List<String> now = screen().lines().toList();
            for (String line : now) if (!shown.contains(line)) out.println(line);
            shown = now;
        }
        client.setScreen(null);
    }

    /** A vertex the last frame drew, in the level. */
    private Vec3 at(MultiBufferSource.BufferSource.Vertex vertex) {
        return drawnFrom.add(vertex.x(), vertex.y(), vertex.z());
    }

    /** Sends the client each slot of the player's inventory that changed, as the game's slot packets do. */
    private void sendInventory() {
        var inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (slot < sent.size() && ItemStack.isSameItemSameComponents(stack, sent.get(slot))
                    && stack.getCount() == sent.get(slot).getCount()) continue;
            ItemStack copy = stack.copy();
            if (slot < sent.size()) sent.set(slot, copy);
            else sent.add(copy);
            int at = slot;
            PacketDistributor.queueToClient(() -> client.player.getInventory().setItem(at, copy.copy()));
        }
    }

    public void play(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            // Leading spaces go, trailing ones are typed.
            if (!act(line.stripLeading())) return;
        }
        quit();
    }

    /** Plays one action; false once the player quits or the server has stopped. */
    public boolean act(String line) {
        String[] a = line.split(" ");
        try {
            switch (a[0]) {
                case "place" -> place(item(a[1]), pos(a, 2), a.length > 5 ? direction(a[5]) : Direction.NORTH);
                case "break" -> breakBlock(pos(a, 1));
                case "slot" -> select(Integer.parseInt(a[1]));
                case "hold" -> player.setItemInHand(InteractionHand.MAIN_HAND,
                        a[1].equals("empty") ? ItemStack.EMPTY
                                : new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                case "use", "sneak-use" -> use(pos(a, 1), a.length > 4 ? direction(a[4]) : Direction.UP,
                        a.length > 5 ? direction(a[5]) : null, a[0].equals("sneak-use"));
                case "speed" -> speed(pos(a, 1), Float.parseFloat(a[4]));
                case "type" -> line.substring(5).chars().forEach(c -> client.screen.charTyped((char) c, 0));
                case "key" -> key(a[1]);
                case "click", "shift-click", "right-click" -> click(Double.parseDouble(a[1]), Double.parseDouble(a[2]),
                        a[0].equals("shift-click"), a[0].equals("right-click") ? 1 : 0);
                case "close" -> client.screen.onClose();
                case "wait" -> {
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) tick();
                    return !stopped;
                }
                case "screen" -> {
                    if (a.length > 2) {
                        mouseX = Integer.parseInt(a[1]);
                        mouseY = Integer.parseInt(a[2]);
                    }
                    out.println(screen());
                }
                case "block" -> out.println(block(pos(a, 1)));
                case "look" -> {
                    look(pos(a, 1)).forEach(shown -> out.println(shown.getString()));
                    out.print(drawnOn(pos(a, 1)));
                }
                case "inventory" -> out.println(inventory());
                case "tooltip" -> client.player.getInventory().getItem(Integer.parseInt(a[1]))
                        .getTooltipLines(Item.TooltipContext.EMPTY, client.player, TooltipFlag.NORMAL)
                        .forEach(tooltip -> out.println(tooltip.getString()));
                case "tab" -> out.println(tab(ResourceLocation.parse(a[1])));
                case "language" -> {
                    // As the options screen does; the client then sends its information to the server.
                    client.options.languageCode = a[1];
                    player.updateOptions(new ClientInformation(client.options.languageCode,
                            player.clientInformation().viewDistance()));
                }
                case "ponder" -> ponder(item(a[1]));
                // JEI's R and U keys on a hovered item.
                case "recipes", "uses" -> JeiStarter.getRuntime().getRecipesGui().show(JeiStarter.getRuntime().getJeiHelpers()
                        .getFocusFactory().createFocus(a[0].equals("recipes") ? RecipeIngredientRole.OUTPUT
                                : RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, new ItemStack(item(a[1]))));
                case "save" -> server.saveEverything(false, true, true);
                case "quit" -> {
                    quit();
                    return false;
                }
                default -> out.println("unknown action: " + a[0]);
            }
        } catch (RuntimeException e) {
            out.println("cannot " + line + ": " + e);
        }
        tick();
        return !stopped;
    }

    /** Saves and stops the server, once. */
    public void quit() {
        if (stopped) return;
        stopped = true;
        client.setScreen(null);
        server.stopServer();
    }

    private void place(Item item, BlockPos pos, Direction facing) {
        // The player stands in front of the block, looking at the face that is to face it.
        stepTo(pos, facing, 2);
        player.setYRot(facing.getOpposite().toYRot());
        // From the stack held if it is that item (a display link's item keeps the target it selected).
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, held.is(item) ? held : new ItemStack(item));
        // Aimed at the free space itself, which the block replaces.
        player.gameMode.useItemOn(player, level, player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
    }

    /** The player walks to that many blocks from pos on the side of face. */
    private void stepTo(BlockPos pos, Direction face, int distance) {
        Vec3 at = Vec3.atBottomCenterOf(pos.relative(face, distance));
        player.moveTo(at.x, at.y, at.z);
    }

    private void breakBlock(BlockPos pos) {
        // Beside the block, where what it drops lies within reach.
        stepTo(pos, Direction.SOUTH, 1);
        // Looking at the block's centre, as a player does who breaks it.
        Vec3 look = Vec3.atCenterOf(pos).subtract(player.getEyePosition());
        player.setYRot((float) Math.toDegrees(Math.atan2(-look.x, look.z)));
        player.setXRot((float) Math.toDegrees(-Math.atan2(look.y, Math.hypot(look.x, look.z))));
        Set<Entity> before = new HashSet<>(level.getAllEntities());
        player.gameMode.destroyBlock(pos);
        for (Entity entity : level.getAllEntities())
            if (!before.contains(entity) && entity instanceof ItemEntity drop)
                out.println("dropped " + describe(drop.getItem()));
    }

    /** Uses the block, aiming at the face's centre or, toward a side, a quarter block from it. */
    private void use(BlockPos pos, Direction face, Direction toward, boolean sneaking) {
        stepTo(pos, face, 2);
        player.setShiftKeyDown(sneaking);
        Vec3 hit = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        if (toward != null) hit = hit.add(toward.getStepX() * 0.25, toward.getStepY() * 0.25, toward.getStepZ() * 0.25);
        BlockHitResult target = new BlockHitResult(hit, face, pos, false);
        useOnClient(target, sneaking);
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        // As the client does, an item no block took is then used on its own.
        if (!player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, target).consumesAction())
            player.gameMode.useItem(player, level, held, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
    }

    /**
     * The client's half of the click, which it runs on its own level before sending the click to the
     * server: unless the player sneaks holding something, the block takes the held item, then the
     * empty click.
     */
    private void useOnClient(BlockHitResult target, boolean sneaking) {
        LocalPlayer local = client.player;
        local.moveTo(player.getX(), player.getY(), player.getZ());
        local.setShiftKeyDown(sneaking);
        ItemStack held = local.getItemInHand(InteractionHand.MAIN_HAND);
        if (!sneaking || held.isEmpty() && local.getOffhandItem().isEmpty()) {
            BlockState state = client.level.getBlockState(target.getBlockPos());
            if (state.useItemOn(held, client.level, local, InteractionHand.MAIN_HAND, target)
                    == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION)
                state.useWithoutItem(client.level, local, target);
        }
        local.setShiftKeyDown(false);
    }

    /** A number key: the client takes that hotbar slot in the main hand and tells the server. */
    private void select(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("no hotbar slot " + slot);
        client.player.getInventory().selected = slot;
        player.getInventory().selected = slot;
    }

    /** The speed a Create motor beside the block would give it and its network. */
    private void speed(BlockPos pos, float rpm) {
        if (!(level.getBlockEntity(pos) instanceof KineticBlockEntity kinetic))
            throw new IllegalArgumentException("no kinetic block at " + pos);
        kinetic.setMotorSpeed(rpm);
    }

    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("enter", GLFW.GLFW_KEY_ENTER), Map.entry("backspace", GLFW.GLFW_KEY_BACKSPACE),
            Map.entry("delete", GLFW.GLFW_KEY_DELETE), Map.entry("tab", GLFW.GLFW_KEY_TAB),
            Map.entry("escape", GLFW.GLFW_KEY_ESCAPE), Map.entry("left", GLFW.GLFW_KEY_LEFT),
            Map.entry("right", GLFW.GLFW_KEY_RIGHT), Map.entry("up", GLFW.GLFW_KEY_UP),
            Map.entry("down", GLFW.GLFW_KEY_DOWN), Map.entry("home", GLFW.GLFW_KEY_HOME),
            Map.entry("end", GLFW.GLFW_KEY_END), Map.entry("pageup", GLFW.GLFW_KEY_PAGE_UP),
            Map.entry("pagedown", GLFW.GLFW_KEY_PAGE_DOWN), Map.entry("space", GLFW.GLFW_KEY_SPACE));

    /** A left click in the open screen, shift held or not. */
    private void click(double x, double y, boolean shift, int button) {
        client.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        try {
            client.screen.mouseClicked(x, y, button);
            // The press may have closed the screen; the release goes to the one open now.
            if (client.screen != null) client.screen.mouseReleased(x, y, button);
        } finally {
            client.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        }
    }

    /**
     * A key press, with ctrl+, shift+ and alt+ before the key's name; shift is held meanwhile. A
     * letter or space also types its character, as the game's keyboard does without ctrl or alt.
     */
    private void key(String name) {
        int modifiers = 0;
        String key = name.toLowerCase(Locale.ROOT);
        for (String[] mod : new String[][]{{"ctrl+", "" + GLFW.GLFW_MOD_CONTROL}, {"shift+", "" + GLFW.GLFW_MOD_SHIFT},
                {"alt+", "" + GLFW.GLFW_MOD_ALT}}) {
            if (key.startsWith(mod[0])) {
                modifiers |= Integer.parseInt(mod[1]);
                key = key.substring(mod[0].length());
            }
        }
        int code = KEYS.containsKey(key) ? KEYS.get(key)
                : key.length() == 1 ? GLFW.GLFW_KEY_A + key.charAt(0) - 'a' : -1;
        if (code < 0) throw new IllegalArgumentException("unknown key " + name);
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        client.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        try {
            client.screen.keyPressed(code, 0, modifiers);
            char typed = code == GLFW.GLFW_KEY_SPACE ? ' ' : key.length() == 1 ? key.charAt(0) : 0;
            if (typed != 0 && client.screen != null && (modifiers & (GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_ALT)) == 0)
                client.screen.charTyped(shift ? Character.toUpperCase(typed) : typed, modifiers);
        } finally {
            client.getWindow().setKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        }
    }

    /**
     * What the open screen shows in a frame drawn at the pointer: the text drawn, then a terminal's
     * text as the client holds it (its glyphs are drawn as quads, which keep no text).
     */
    private String screen() {
        Screen screen = client.screen;
        if (screen == null) return "(no screen)";
        TextCapture capture = new TextCapture();
        screen.render(capture, mouseX, mouseY, 0);
        if (screen instanceof TerminalScreen terminal) {
            ComputerView computer = terminal.getComputer();
            return capture.text() + computer.getClientTerminal().contents();
        }
        return capture.text();
    }

    /**
     * What the player reads looking at the block: wearing Create's goggles, the lines its block entity
     * on the client adds, as Create's overlay shows them.
     */
    private List<Component> look(BlockPos pos) {
        List<Component> tooltip = new ArrayList<>();
        if (GogglesItem.isWearingGoggles(client.player)
                && client.level.getBlockEntity(pos) instanceof IHaveGoggleInformation information)
            information.addToGoggleTooltip(tooltip, client.player.isShiftKeyDown());
        return tooltip;
    }

    private String block(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity be = level.getBlockEntity(pos);
        return state + (be == null ? "" : " " + be.saveWithoutMetadata(RegistryAccess.EMPTY));
    }

    /** A creative tab as the creative inventory opens it: its title and its items in order. */
    private static String tab(ResourceLocation id) {
        if (!BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id)) throw new IllegalArgumentException("no tab " + id);
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        List<String> items = new ArrayList<>();
        for (ItemStack stack : tab.getDisplayItems()) items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        return tab.getDisplayName().getString() + ": " + String.join(", ", items);
    }

    private String inventory() {
        List<String> items = new ArrayList<>();
        var inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++)
            if (!inventory.getItem(slot).isEmpty()) items.add(slot + ": " + describe(inventory.getItem(slot)));
        return items.isEmpty() ? "(empty)" : String.join("\n", items);
    }

    private static String describe(ItemStack stack) {
        return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                + (stack.getComponentsPatch().isEmpty() ? "" : " " + stack.getComponentsPatch());
    }

    private static Item item(String id) {
        ResourceLocation key = ResourceLocation.parse(id.contains(":") ? id : "computingages:" + id);
        if (!BuiltInRegistries.ITEM.containsKey(key)) throw new IllegalArgumentException("no item " + key);
        return BuiltInRegistries.ITEM.get(key);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Direction direction(String name) {
        Direction direction = Direction.byName(name.toLowerCase(Locale.ROOT));
        if (direction == null) throw new IllegalArgumentException("no direction " + name);
        return direction;
    }

    /** Draws nothing, but keeps the text a screen draws, line by line from the top. */
    private static final class TextCapture extends GuiGraphics {
        private final Map<Integer, TreeMap<Integer, String>> lines = new TreeMap<>();

        private int keep(String text, int x, int y) {
            lines.computeIfAbsent(y, k -> new TreeMap<>()).merge(x, text, String::concat);
            return x + Minecraft.getInstance().font.width(text);
        }

        @Override
        public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
            return keep(text, x, y);
        }

        @Override
        public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
            return keep(text.getString(), x, y);
        }

        @Override
        public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
            StringBuilder chars = new StringBuilder();
            text.accept((index, style, codePoint) -> {
                chars.appendCodePoint(codePoint);
                return true;
            });
            return keep(chars.toString(), x, y);
        }

        String text() {
            StringBuilder text = new StringBuilder();
            Font font = Minecraft.getInstance().font;
            for (TreeMap<Integer, String> row : lines.values()) {
                // Pieces drawn one after the other join up; a gap between them becomes a space.
                int end = Integer.MIN_VALUE;
                for (var piece : row.entrySet()) {
                    if (end != Integer.MIN_VALUE && piece.getKey() > end + 1) text.append(' ');
                    text.append(piece.getValue());
                    end = Math.max(end, piece.getKey() + font.width(piece.getValue()));
                }
                text.append('\n');
            }
            return text.toString();
        }
    }
}
