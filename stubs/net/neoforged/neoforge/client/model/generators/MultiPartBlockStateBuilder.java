// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** A blockstate file made of parts, each shown when its conditions hold. */
public class MultiPartBlockStateBuilder {
    private final Block owner;
    private final List<PartBuilder> parts = new ArrayList<>();

    public MultiPartBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    public ConfiguredModel.Builder<PartBuilder> part() {
        return new ConfiguredModel.Builder<>(PartBuilder::new);
    }

    /** The blockstate file: each part's model, applied when its conditions hold. */
    public Map<String, Object> toJson() {
        List<Object> multipart = new ArrayList<>();
        for (PartBuilder part : parts) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("apply", part.model.toJson());
            if (!part.conditions.isEmpty()) {
                Map<String, Object> when = new LinkedHashMap<>();
                part.conditions.forEach((property, values) -> when.put(property.getName(), String.join("|",
                        values.stream().map(value -> name(property, value)).toList())));
                json.put("when", when);
            }
            multipart.add(json);
        }
        return Map.of("multipart", multipart);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property property, Object value) {
        return property.getName((Comparable) value);
    }

    public class PartBuilder {
        private final ConfiguredModel model;
        private final Map<Property<?>, List<Object>> conditions = new LinkedHashMap<>();

        PartBuilder(ConfiguredModel model) {
            this.model = model;
        }

        /**
         * A property set twice has its values added to here, while NeoForge's throws for a
         * repeated property, an empty value list or a property the block lacks.
         */
        @SafeVarargs
        public final <T extends Comparable<T>> PartBuilder condition(Property<T> property, T... values) {
            conditions.computeIfAbsent(property, p -> new ArrayList<>()).addAll(Arrays.asList(values));
            return this;
        }

        public MultiPartBlockStateBuilder end() {
            parts.add(this);
            return MultiPartBlockStateBuilder.this;
        }
    }
}
