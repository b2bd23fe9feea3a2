// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import org.antarcticgardens.cna.content.electricity.light.StreetLightBlockEntity;
import org.antarcticgardens.cna.content.motor.MotorBlockEntity;
import org.antarcticgardens.cna.content.motor.MotorVariant;

/** The mod's block entity types. */
public final class CNABlockEntityTypes {
    public static final BlockEntityEntry<MotorBlockEntity> BASIC_MOTOR = CreateNewAge.REGISTRATE
            .<MotorBlockEntity>blockEntity("basic_motor", (type, pos, state) -> new MotorBlockEntity(type, pos, state, MotorVariant.BASIC))
            .validBlocks(CNABlocks.BASIC_MOTOR).register();

    public static final BlockEntityEntry<StreetLightBlockEntity> STREET_LIGHT = CreateNewAge.REGISTRATE
            .blockEntity("street_light", StreetLightBlockEntity::new).validBlocks(CNABlocks.STREET_LIGHT).register();

    private CNABlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
