// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.fluids;

public class FluidType {
    /**
     * Keeps only these three properties, with no getters; NeoForge's FluidType returns them from
     * getViscosity, getDensity and getLightLevel.
     */
    private final int viscosity;
    private final int density;
    private final int lightLevel;

    public FluidType(Properties properties) {
        this.viscosity = properties.viscosity;
        this.density = properties.density;
        this.lightLevel = properties.lightLevel;
    }

    public static final class Properties {
        private int viscosity = 1000;
        private int density = 1000;
        private int lightLevel;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }
    }
}
