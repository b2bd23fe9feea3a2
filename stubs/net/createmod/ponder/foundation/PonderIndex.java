// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/** The ponder plugins of all mods, and the scenes they register for each component. */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, List<PonderStoryBoardEntry>> STORY_BOARDS = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** Has every plugin register its scenes, as the client does when it starts. */
    public static void registerAll() {
        STORY_BOARDS.clear();
        for (PonderPlugin plugin : PLUGINS) plugin.registerScenes(new Helper<>(plugin.getModId(), key -> key, STORY_BOARDS));
    }

    /** The scenes of the component, in the order they were registered. */
    public static List<PonderStoryBoardEntry> getStoryBoards(ResourceLocation component) {
        return STORY_BOARDS.getOrDefault(component, List.of());
    }

    public static LangAccess getLangAccess() {
        return new LangAccess();
    }

    /** The text entries of the scenes, by translation key. */
    public static class LangAccess {
        /** The titles and texts of the mod's scenes in English, written down from their storyboards. */
        public void provideLang(String modid, BiConsumer<String, String> consumer) {
            Map<ResourceLocation, List<PonderStoryBoardEntry>> boards = new LinkedHashMap<>();
            for (PonderPlugin plugin : PLUGINS)
                if (plugin.getModId().equals(modid)) plugin.registerScenes(new Helper<>(modid, key -> key, boards));
            Map<String, String> lang = new LinkedHashMap<>();
            boards.values().forEach(entries -> entries.forEach(entry -> lang.putAll(new PonderScene(entry).lang())));
            lang.forEach(consumer);
        }
    }

    private record Helper<T>(String namespace, Function<T, ResourceLocation> keys,
            Map<ResourceLocation, List<PonderStoryBoardEntry>> boards) implements PonderSceneRegistrationHelper<T> {
        @Override
        public void addStoryBoard(T component, String schematicLocation, PonderStoryBoard storyBoard) {
            ResourceLocation key = keys.apply(component);
            boards.computeIfAbsent(key, k -> new ArrayList<>()).add(new PonderStoryBoardEntry(storyBoard, namespace,
                    ResourceLocation.fromNamespaceAndPath(namespace, schematicLocation), key));
        }

        @SafeVarargs
        @Override
        public final MultiSceneBuilder forComponents(T component, T... additional) {
            List<T> components = new ArrayList<>(List.of(additional));
            components.addFirst(component);
            return new MultiSceneBuilder() {
                @Override
                public MultiSceneBuilder addStoryBoard(String schematicLocation, PonderStoryBoard storyBoard) {
                    components.forEach(each -> Helper.this.addStoryBoard(each, schematicLocation, storyBoard));
                    return this;
                }
            };
        }

        @Override
        public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen) {
            return new Helper<>(namespace, keyGen.andThen(keys), boards);
        }
    }
}
