// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A blockstate file listing the models of each state of a block. */
public class VariantBlockStateBuilder {
    private final Block owner;
    private final Map<BlockState, ConfiguredModel[]> models = new LinkedHashMap<>();

    public VariantBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        for (BlockState state : owner.getStateDefinition().getPossibleStates()) {
            models.put(state, mapper.apply(state));
        }
        return this;
    }

    /** The blockstate file: each state's properties, by name, as the variant's key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Object> toJson() {
        Map<String, Object> variants = new LinkedHashMap<>();
        models.forEach((state, configured) -> {
            List<String> values = new ArrayList<>();
            for (Property property : state.getProperties()) {
                values.add(property.getName() + "=" + property.getName(state.getValue(property)));
            }
            Collections.sort(values);
            variants.put(String.join(",", values), ConfiguredModel.toJson(configured));
        });
        return Map.of("variants", variants);
    }
}
