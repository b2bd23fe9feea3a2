// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.foundation;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.scene.OverlayInstructions;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One scene, written by its storyboard as a list of steps and played tick by tick on the blocks of its
 * schematic. Its title and texts show their translations; the blocks are kept, not drawn.
 */
public class PonderScene implements SceneBuilder {
    private record Step(int ticks, Consumer<PonderScene> action) {}

    private final PonderStoryBoardEntry entry;
    private final List<Step> steps = new ArrayList<>();
    private final Map<String, String> lang = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private String sceneId;
    private int step;
    private int waiting;
    /** The texts on screen, by translation key, with the ticks each has left. */
    private final Map<String, Integer> shown = new LinkedHashMap<>();

    public PonderScene(PonderStoryBoardEntry entry) {
        this.entry = entry;
        entry.board().program(this, new SceneBuildingUtil() {
        });
    }

    /** The title and texts of the scene in English, by translation key. */
    public Map<String, String> lang() {
        return lang;
    }

    /** Places the schematic's blocks, from the mod's ponder folder. */
    public void begin() {
        ResourceLocation location = entry.schematicLocation();
        String path = "/assets/" + location.getNamespace() + "/ponder/" + location.getPath() + ".nbt";
        try (InputStream in = PonderScene.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Ponder schematic missing: " + path);
            CompoundTag schematic = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            ListTag palette = schematic.getList("palette", Tag.TAG_COMPOUND);
            ListTag placed = schematic.getList("blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < placed.size(); i++) {
                ListTag pos = placed.getCompound(i).getList("pos", Tag.TAG_INT);
                String name = palette.getCompound(placed.getCompound(i).getInt("state")).getString("Name");
                blocks.put(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
                        BuiltInRegistries.BLOCK.get(ResourceLocation.parse(name)).defaultBlockState());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Plays one tick: the texts age, and the steps run up to the next wait. */
    public void tick() {
        shown.replaceAll((key, left) -> left - 1);
        shown.values().removeIf(left -> left <= 0);
        if (waiting > 0) waiting--;
        while (waiting == 0 && step < steps.size()) {
            Step next = steps.get(step++);
            next.action().accept(this);
            waiting = next.ticks();
        }
    }

    public boolean isFinished() {
        return step == steps.size() && waiting == 0;
    }

    /** The translated title, then the texts on screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        texts.add(Language.getOrDefault(key("header")));
        shown.keySet().forEach(key -> texts.add(Language.getOrDefault(key)));
        return texts;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }

    private String key(String name) {
        return entry.namespace() + ".ponder." + sceneId + "." + name;
    }

    @Override
    public void title(String sceneId, String title) {
        this.sceneId = sceneId;
        lang.put(key("header"), title);
    }

    @Override
    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
    }

    @Override
    public void idle(int ticks) {
        steps.add(new Step(ticks, scene -> {}));
    }

    @Override
    public OverlayInstructions overlay() {
        return duration -> {
            String key = key("text_" + (lang.size()));
            steps.add(new Step(0, scene -> scene.shown.put(key, duration)));
            return new TextElementBuilder() {
                @Override
                public TextElementBuilder text(String defaultText) {
                    lang.put(key, defaultText);
                    return this;
                }
            };
        };
    }

    @Override
    public void addInstruction(Consumer<PonderScene> callback) {
        steps.add(new Step(0, callback));
    }
}
