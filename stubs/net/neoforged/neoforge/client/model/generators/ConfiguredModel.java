// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** One model of a blockstate entry, with its rotation. */
public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;

    /**
     * Only the model and rotations are kept; NeoForge's version also has uvlock and weight, and
     * writes them to the JSON when they are not the default.
     */
    public ConfiguredModel(ModelFile model, int rotationX, int rotationY) {
        if (!isValidRotation(rotationX) || !isValidRotation(rotationY)) {
            throw new IllegalArgumentException("Rotations must be 0, 90, 180 or 270: " + rotationX + ", " + rotationY);
        }
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
    }

    /** The model entry of a blockstate file: the model and its rotations other than 0. */
    public Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("model", model.getLocation().toString());
        if (rotationX != 0) {
            json.put("x", rotationX);
        }
        if (rotationY != 0) {
            json.put("y", rotationY);
        }
        return json;
    }

    /** One model as itself, several as a list picked from at random. */
    static Object toJson(ConfiguredModel[] models) {
        return models.length == 1 ? models[0].toJson() : Arrays.stream(models).map(ConfiguredModel::toJson).toList();
    }

    private static boolean isValidRotation(int rotation) {
        return rotation >= 0 && rotation < 360 && rotation % 90 == 0;
    }

    public static Builder<?> builder() {
        return new Builder<>(model -> null);
    }

    public static class Builder<T> {
        private final Function<ConfiguredModel, T> onAdd;
        private ModelFile model;
        private int rotationX;
        private int rotationY;

        Builder(Function<ConfiguredModel, T> onAdd) {
            this.onAdd = onAdd;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder<T> rotationX(int rotationX) {
            this.rotationX = rotationX;
            return this;
        }

        public Builder<T> rotationY(int rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        /**
         * Gives only the one model set on this builder, where NeoForge's builder returns every
         * model chained with nextModel.
         */
        public ConfiguredModel[] build() {
            return new ConfiguredModel[] {buildLast()};
        }

        public T addModel() {
            return onAdd.apply(buildLast());
        }

        private ConfiguredModel buildLast() {
            if (model == null) {
                throw new IllegalStateException("No model file set");
            }
            return new ConfiguredModel(model, rotationX, rotationY);
        }
    }
}
