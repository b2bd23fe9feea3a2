// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna;

import com.tterrag.registrate.util.entry.BlockEntry;

import org.antarcticgardens.cna.content.electricity.light.StreetLightBlock;
import org.antarcticgardens.cna.content.motor.MotorBlock;

/** The mod's blocks, each with its item. */
public final class CNABlocks {
    public static final BlockEntry<MotorBlock> BASIC_MOTOR = CreateNewAge.REGISTRATE.block("basic_motor", MotorBlock::new).simpleItem().register();

    public static final BlockEntry<StreetLightBlock> STREET_LIGHT =
            CreateNewAge.REGISTRATE.block("street_light", StreetLightBlock::new).simpleItem().register();

    private CNABlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
