package fr.zalvetec.computingages.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.tterrag.registrate.util.entry.RegistryEntry;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.ComputerDisplaySource;

import net.minecraft.core.registries.Registries;

/**
 * Create display sources. {@link ComputerDisplaySource} is one instance bound
 * to the computer block entity type (shared by every tier) and to the data
 * cable block.
 */
public class CADisplaySources {

    /**
     * The lookups are bound after registration because COMPUTER.get() and DATA_CABLE.get() fail
     * before their registries are filled. Binding by block entity type covers every computer tier.
     * The cable is bound by block.
     */
    public static final RegistryEntry<DisplaySource, ComputerDisplaySource> COMPUTER_OUTPUT =
            ComputingAges.REGISTRATE
                    .displaySource("computer_output", ComputerDisplaySource::new)
                    .onRegisterAfter(Registries.BLOCK_ENTITY_TYPE,
                            source -> DisplaySource.BY_BLOCK_ENTITY.add(CABlockEntities.COMPUTER.get(), source))
                    .onRegisterAfter(Registries.BLOCK,
                            source -> DisplaySource.BY_BLOCK.add(CABlocks.DATA_CABLE.get(), source))
                    .register();

    /**
     * This is empty; calling it loads the class so COMPUTER_OUTPUT registers.
     */
    public static void register() {}
}
