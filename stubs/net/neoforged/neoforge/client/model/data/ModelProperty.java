// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.data;

/** A key into ModelData; compared by identity. */
public class ModelProperty<T> {
    public ModelProperty() {
    }
}
