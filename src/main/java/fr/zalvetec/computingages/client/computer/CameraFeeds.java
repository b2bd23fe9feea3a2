package fr.zalvetec.computingages.client.computer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.camera.CameraBlock;
import fr.zalvetec.computingages.content.computer.camera.CameraBlockEntity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SectionOcclusionGraph;
import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

/** Draws the live pictures of linked cameras. A feed draws a frame through the game's own level renderer
 * - a second pass into an off-screen target, with a detached camera, at a reduced resolution and pace -
 * and then hands the picture to whatever screen is displaying it. */
public final class CameraFeeds {
    private CameraFeeds() {}

    /** At most this many feeds are drawn in one frame. */
    private static final int PER_FRAME = 2;

    /** How many frames go by, unrequested, before a feed is let go. */
    private static final int KEEP_FRAMES = 200;

    /** How far in front of the camera the eye sits, so the camera's own block stays out of the picture. */
    private static final double LENS = 0.35;

    /** Half the camera's angle of view, across the picture's longer side. */
    static final double HALF_FOV = Math.toRadians(35.0);

    /** The state of a feed. */
    public enum State { WAITING, LIVE, NO_SIGNAL, UNSUPPORTED }

    /** The picture of one camera, drawn while screens ask for it. */
    public static final class Feed {
        /** The position of the linked camera. */
        final long camera;

        /** Where the picture is drawn, allocated at the first frame drawn. */
        private TextureTarget target;

        /** The render type drawing the picture on a face, once per colour style. */
        private final Map<FeedRenderTypes.Look, RenderType> types = new EnumMap<>(FeedRenderTypes.Look.class);

        /** The largest size asked for this feed in the current frame. */
        private int wantW, wantH;

        /** The frame that last asked for this feed. */
        private long wantedFrame;

        /** When this feed was last drawn: the rate limit is paid once per feed, not once per screen. */
        private long drawnAt;

        /** The last state the feed was in. */
        private State state = State.WAITING;

        Feed(long camera) {
            this.camera = camera;
        }

        /** The last state this feed was in. */
        public State state() {
            return state;
        }

        int texture() {
            return target == null ? 0 : target.getColorTextureId();
        }

        /** The render type showing this feed's picture in the given look, made once per look. */
        RenderType renderType(FeedRenderTypes.Look look) {
            return types.computeIfAbsent(look, l -> FeedRenderTypes.of(
                    Long.toHexString(camera) + "_" + l.name(), this::texture, l));
        }

        private void release() {
            if (target != null) target.destroyBuffers();
            target = null;
        }
    }

    private static final Map<Long, Feed> FEEDS = new HashMap<>();
    private static final FeedCamera CAMERA = new FeedCamera();
    private static final FeedSections SECTIONS = new FeedSections();
    private static final ObjectArrayList<SectionRenderDispatcher.RenderSection> PLAYER_SECTIONS = new ObjectArrayList<>();

    private static long frame;

    /** The feed being drawn at the moment. */
    private static Feed drawing;

    /** Set when a draw failed: nothing is drawn again until the feeds are released. */
    private static boolean broken;

    /** The display name of a loaded mod the cameras show no picture with, or <code>null</code>. */
    private static String unsupported;

    public static void init(IEventBus modBus) {
        FeedRenderTypes.register(modBus);
        NeoForge.EVENT_BUS.addListener((RenderFrameEvent.Post event) -> drawPictures(event.getPartialTick()));
        // cameras show no picture while one of these mods is loaded, and say which one
        for (String id : new String[] {"sodium", "embeddium", "iris", "oculus"}) {
            if (ModList.get().isLoaded(id)) {
                unsupported = ModList.get().getModContainerById(id)
                        .map(mod -> mod.getModInfo().getDisplayName()).orElse(id);
                break;
            }
        }
    }

    /** The name of the mod keeping the cameras from showing pictures; <code>null</code> when the cameras
     * show pictures. */
    public static String unsupportedBy() {
        return unsupported;
    }

    /** Asks for the picture of a camera this frame, at least at the given size. */
    public static Feed request(long camera, int width, int height) {
        Feed feed = FEEDS.computeIfAbsent(camera, Feed::new);
        if (unsupported != null) feed.state = State.UNSUPPORTED;
        else if (broken) feed.state = State.NO_SIGNAL;
        if (feed.wantedFrame != frame) {
            feed.wantedFrame = frame;
            // The first request of a new frame drops the size kept from older frames.
            feed.wantW = feed.wantH = 0;
        }
        feed.wantW = Math.max(feed.wantW, width);
        feed.wantH = Math.max(feed.wantH, height);
        return feed;
    }

    /** Is this feed being drawn at this very moment? */
    static boolean isDrawing(Feed feed) {
        return drawing == feed;
    }

    /** Lets go of every feed and its target, and allows drawing again. */
    public static void releaseAll() {
        FEEDS.values().forEach(Feed::release);
        FEEDS.clear();
        CAMERA.release();
        broken = false;
    }

    /** Draws the pictures of the feeds being looked at, at the end of the frame. */
    private static void drawPictures(DeltaTracker delta) {
        frame++;
        Minecraft mc = Minecraft.getInstance();
        Iterator<Feed> it = FEEDS.values().iterator();
        while (it.hasNext()) {
            Feed feed = it.next();
            // A feed nobody asked for in KEEP_FRAMES frames loses its target and its entry.
            if (frame - feed.wantedFrame > KEEP_FRAMES) {
                feed.release();
                it.remove();
            }
        }
        if (FEEDS.isEmpty() || unsupported != null || broken || mc.level == null || mc.player == null
                || mc.levelRenderer.viewArea == null) return;
        // A render distance change the renderer has not applied yet: no picture is drawn until the
        // two match again.
        if (mc.options.getEffectiveRenderDistance() != mc.levelRenderer.getLastViewDistance()) return;
        long now = System.nanoTime();
        // The interval between two pictures of one feed, in nanoseconds: 20 frames a second gives
        // 50,000,000. A configured rate under 1 counts as 1.
        long interval = 1_000_000_000L / Math.max(1, CAConfig.Client.get(CAConfig.CLIENT.cameraFrameRate));
        List<Feed> due = new ArrayList<>();
        for (Feed feed : FEEDS.values()) {
            // Only feeds asked for in the frame just ended are drawn: a request in frame 5 sees
            // frame become 6 here, a difference of 1.
            if (frame - feed.wantedFrame > 1 || feed.wantW <= 0 || feed.wantH <= 0) continue;
            // An eighth of the interval is forgiven, so a frame landing a little early still
            // counts: at 50 ms, a feed is due again after 43.75 ms.
            if (now - feed.drawnAt < interval - interval / 8) continue;
            due.add(feed);
        }
        // The longest-waiting feeds go first, so with PER_FRAME at 2 every due feed gets its turn.
        due.sort(Comparator.comparingLong(feed -> feed.drawnAt));
        // A failed draw ends the loop at once.
        for (int i = 0; i < Math.min(PER_FRAME, due.size()) && !broken; i++) {
            Feed feed = due.get(i);
            // Set before drawing, so a feed with no signal or a failed draw still waits its
            // interval.
            feed.drawnAt = now;
            draw(mc, feed, delta);
        }
    }

    /** Draws one picture: a second pass of the level renderer, with the feed's camera and its own section
     * graph, into the feed's target. A failure stops every picture until the feeds are released, with the
     * reason in the log. */
    private static void draw(Minecraft mc, Feed feed, DeltaTracker delta) {
        ClientLevel level = mc.level;
        BlockPos pos = BlockPos.of(feed.camera);
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof CameraBlockEntity camera)) {
            feed.state = State.NO_SIGNAL;
            return;
        }
        float partialTick = delta.getGameTimeDeltaPartialTick(true);
        Quaternionf rotation = rotation(camera, partialTick);
        Vec3 eye = VehicleCompat.worldPosition(level, pos);
        Vec3 ahead = new Vec3(new Vector3f(0, 0, -1).rotate(rotation));
        // Pushed out along the look direction by LENS blocks.
        eye = eye.add(ahead.scale(LENS));
        LevelRenderer renderer = mc.levelRenderer;
        if (FeedSections.sectionAt(renderer.viewArea, level,
                SectionPos.blockToSectionCoord(eye.x),
                SectionPos.blockToSectionCoord(eye.y),
                SectionPos.blockToSectionCoord(eye.z)) == null) {
            // the eye is in no section the renderer holds: there is nothing to draw from
            feed.state = State.NO_SIGNAL;
            return;
        }

        int[] size = size(feed.wantW, feed.wantH);
        // The target is only made or resized when the wanted draw size changed.
        if (feed.target == null || feed.target.width != size[0] || feed.target.height != size[1]) {
            if (feed.target == null) {
                feed.target = new TextureTarget(size[0], size[1], true, Minecraft.ON_OSX);
                // The feed's target gets a stencil only when the main target has one.
                if (mc.getMainRenderTarget().isStencilEnabled()) feed.target.enableStencil();
            } else {
                feed.target.resize(size[0], size[1], Minecraft.ON_OSX);
            }
            feed.target.setFilterMode(GL11.GL_LINEAR);
        }

        // In blocks: the configured distance, capped by the render distance in chunks times 16,
        // e.g. 12 chunks gives 192.
        int distance = Math.min(CAConfig.Client.get(CAConfig.CLIENT.cameraViewDistance),
                mc.options.getEffectiveRenderDistance() * 16);
        CAMERA.place(level, eye, rotation, partialTick);
        SECTIONS.prepare(renderer.viewArea, level, eye, distance, renderer.sectionOcclusionGraph);

        // the longer side of the picture always spans the camera's full angle of view
        float aspect = (float) size[0] / size[1];
        // With aspect 2, the vertical half angle is atan(tan 35° × 0.5) ≈ 19.3°, so the width
        // keeps 35°. With aspect 0.5, the height spans the full 70°.
        float fovY = (float) (2 * Math.atan(Math.tan(HALF_FOV) * Math.min(1F, 1F / aspect)));
        // The far plane is at least 256 blocks, or 4 times the view distance.
        Matrix4f projection = new Matrix4f().perspective(fovY, aspect, 0.05F, Math.max(distance * 4F, 256F));
        // The view matrix undoes the camera's rotation: the conjugate of a unit quaternion is its
        // inverse.
        Matrix4f view = new Matrix4f().rotation(rotation.conjugate(new Quaternionf()));

        GameRenderer game = mc.gameRenderer;
        RenderTarget main = mc.mainRenderTarget;

        ViewArea area = renderer.viewArea;
        SectionOcclusionGraph graph = renderer.sectionOcclusionGraph;
        // The feed's pass writes the renderer's visible sections: the player's are kept to be put
        // back afterwards.
        PLAYER_SECTIONS.clear();
        PLAYER_SECTIONS.addAll(renderer.visibleSections);

        // Everything the feed's pass sets on the renderer, the game renderer and the options is
        // saved here and restored in finally, failure or not.
        double camX = renderer.prevCamX, camY = renderer.prevCamY, camZ = renderer.prevCamZ;
        double camRotX = renderer.prevCamRotX, camRotY = renderer.prevCamRotY;
        double sortX = renderer.xTransparentOld, sortY = renderer.yTransparentOld, sortZ = renderer.zTransparentOld;
        PostChain transparency = renderer.transparencyChain;
        RenderTarget items = renderer.itemEntityTarget;
        RenderTarget weather = renderer.weatherTarget;
        RenderTarget translucent = renderer.translucentTarget;
        boolean panoramic = game.isPanoramicMode();
        float renderDistance = game.renderDistance;
        CloudStatus clouds = mc.options.cloudStatus().get();

        RenderSystem.backupProjectionMatrix();
        // isDrawing reports this feed for the length of the pass.
        drawing = feed;
        try {
            // The level renderer draws into the main target: swapping it sends the picture to the
            // feed's target.
            mc.mainRenderTarget = feed.target;
            feed.target.bindWrite(true);
            renderer.sectionOcclusionGraph = SECTIONS;
            // NaN never equals the camera's rotation: the renderer takes the view as changed
            renderer.prevCamRotX = Double.NaN;
            // the transparency pass and its targets stay out of the feed's pass
            renderer.transparencyChain = null;
            renderer.itemEntityTarget = null;
            renderer.weatherTarget = null;
            renderer.translucentTarget = null;
            game.setPanoramicMode(true);
            game.renderDistance = distance;
            mc.options.cloudStatus().set(CloudStatus.OFF);
            RenderSystem.setProjectionMatrix(projection, VertexSorting.DISTANCE_TO_ORIGIN);
            renderer.prepareCullFrustum(eye, view, projection);
            renderer.renderLevel(delta, false, CAMERA, game, game.lightTexture(), view, projection);
            feed.state = State.LIVE;
        } catch (RuntimeException e) {
            // Any runtime failure stops every feed until releaseAll.
            broken = true;
            ComputingAges.LOGGER.error("Could not draw the picture of the camera at {}: cameras show no "
                    + "picture until the world is left", pos, e);
        } finally {
            drawing = null;
            mc.options.cloudStatus().set(clouds);
            game.renderDistance = renderDistance;
            game.setPanoramicMode(panoramic);
            renderer.translucentTarget = translucent;
            renderer.weatherTarget = weather;
            renderer.itemEntityTarget = items;
            renderer.transparencyChain = transparency;
            // the player's frame gets back what the renderer remembered from it
            renderer.xTransparentOld = sortX;
            renderer.yTransparentOld = sortY;
            renderer.zTransparentOld = sortZ;
            renderer.prevCamRotX = camRotX;
            renderer.prevCamRotY = camRotY;
            renderer.prevCamX = camX;
            renderer.prevCamY = camY;
            renderer.prevCamZ = camZ;
            // the player's visible sections come back, unless the view area was rebuilt meanwhile
            renderer.visibleSections.clear();
            if (renderer.viewArea == area) renderer.visibleSections.addAll(PLAYER_SECTIONS);
            PLAYER_SECTIONS.clear();
            renderer.sectionOcclusionGraph = graph;
            SECTIONS.release();
            mc.mainRenderTarget = main;
            // The main target is bound again for the rest of the player's frame.
            main.bindWrite(true);
            RenderSystem.restoreProjectionMatrix();
        }
    }

    /** The camera's orientation, from its facing and its shown yaw and pitch (in degrees), in YXZ order with
     * no roll. On a vehicle, the vehicle's orientation is applied on top. */
    private static Quaternionf rotation(CameraBlockEntity camera, float partialTick) {
        BlockState state = camera.getBlockState();
        // the facing's yaw plus the camera's own turn
        float yaw = (state.hasProperty(CameraBlock.FACING) ? state.getValue(CameraBlock.FACING).toYRot() : 0)
                + camera.shownYaw(partialTick);
        float pitch = camera.shownPitch(partialTick);
        Quaternionf head = new Quaternionf().rotationYXZ(
                (float) Math.PI - (float) Math.toRadians(yaw),
                (float) Math.toRadians(pitch), 0);
        // On a vehicle, its orientation in x, y, z, w order is applied after the head's own turn.
        double[] boat = VehicleCompat.orientation(camera);
        return boat == null ? head : new Quaternionf((float) boat[0], (float) boat[1], (float) boat[2],
                (float) boat[3]).mul(head);
    }

    /** The draw size for the size a feed is wanted at: scaled down, keeping the aspect, to the configured
     * height and to at most 4096 pixels wide; never under 8 pixels a side. */
    static int[] size(int w, int h) {
        int max = CAConfig.Client.get(CAConfig.CLIENT.cameraResolution);
        double scale = Math.min(1.0, (double) max / h);
        scale = Math.min(scale, 4096.0 / w);
        return new int[] {Math.max(8, (int) Math.round(w * scale)), Math.max(8, (int) Math.round(h * scale))};
    }

}
