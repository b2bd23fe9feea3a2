/*
 * Describes a peripheral type as a name, a test on a probed block and an installer of functions,
 * with factories that build one from lambdas.
 */
package fr.zalvetec.computingages.content.computer.device;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A peripheral type: which blocks it matches and the methods it installs. */
public interface Device {

    /**
     * Location, block state and block entity read once, so each device's test sees the same
     * values.
     */
    record Probe(DeviceAdapters.Location at, BlockState state, BlockEntity be) {}

    String type();

    boolean matches(Probe probe);

    void install(Methods m);

    static Device of(String type, Predicate<Probe> matcher, Consumer<Methods> installer) {
        return new Device() {
            @Override
            public String type() { return type; }

            @Override
            public boolean matches(Probe probe) { return matcher.test(probe); }

            @Override
            public void install(Methods m) { installer.accept(m); }
        };
    }

    static Device ofBlockEntity(String type, Class<?> blockEntity, Consumer<Methods> installer) {
        // isInstance matches subclasses and is false for a null block entity, so a block without
        // one never matches.
        return of(type, probe -> blockEntity.isInstance(probe.be()), installer);
    }
}
