// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna;

import com.tterrag.registrate.util.entry.BlockEntityEntry;

import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorBlockEntity;
import org.antarcticgardens.cna.content.electricity.generation.brushes.CarbonBrushesBlockEntity;
import org.antarcticgardens.cna.content.electricity.light.StreetLightBlockEntity;
import org.antarcticgardens.cna.content.energising.EnergiserBlockEntity;
import org.antarcticgardens.cna.content.heat.heater.HeaterBlockEntity;
import org.antarcticgardens.cna.content.heat.pipe.HeatPipeBlockEntity;
import org.antarcticgardens.cna.content.heat.plate.SolarHeatingPlateBlockEntity;
import org.antarcticgardens.cna.content.heat.pump.HeatPumpBlockEntity;
import org.antarcticgardens.cna.content.heat.stirling.StirlingEngineBlockEntity;
import org.antarcticgardens.cna.content.motor.MotorBlockEntity;
import org.antarcticgardens.cna.content.motor.MotorVariant;
import org.antarcticgardens.cna.content.motor.extension.MotorExtensionBlockEntity;
import org.antarcticgardens.cna.content.motor.extension.MotorExtensionVariant;
import org.antarcticgardens.cna.content.nuclear.reactor.fuelacceptor.ReactorFuelAcceptorBlockEntity;
import org.antarcticgardens.cna.content.nuclear.reactor.rod.ReactorRodBlockEntity;
import org.antarcticgardens.cna.content.nuclear.reactor.vent.ReactorHeatVentBlockEntity;

/** The mod's block entity types. */
public final class CNABlockEntityTypes {
    public static final BlockEntityEntry<MotorBlockEntity> BASIC_MOTOR = CreateNewAge.REGISTRATE
            .<MotorBlockEntity>blockEntity("basic_motor", (type, pos, state) -> new MotorBlockEntity(type, pos, state, MotorVariant.BASIC))
            .validBlocks(CNABlocks.BASIC_MOTOR).register();

    public static final BlockEntityEntry<StreetLightBlockEntity> STREET_LIGHT = CreateNewAge.REGISTRATE
            .blockEntity("street_light", StreetLightBlockEntity::new).validBlocks(CNABlocks.STREET_LIGHT).register();

    public static final BlockEntityEntry<MotorExtensionBlockEntity> BASIC_MOTOR_EXTENSION = CreateNewAge.REGISTRATE
            .<MotorExtensionBlockEntity>blockEntity("basic_motor_extension",
                    (type, pos, state) -> new MotorExtensionBlockEntity(type, pos, state, MotorExtensionVariant.BASIC))
            .validBlocks(CNABlocks.BASIC_MOTOR_EXTENSION).register();

    public static final BlockEntityEntry<CarbonBrushesBlockEntity> CARBON_BRUSHES = CreateNewAge.REGISTRATE
            .blockEntity("carbon_brushes", CarbonBrushesBlockEntity::new).validBlocks(CNABlocks.CARBON_BRUSHES).register();

    public static final BlockEntityEntry<EnergiserBlockEntity> BASIC_ENERGISER = CreateNewAge.REGISTRATE
            .<EnergiserBlockEntity>blockEntity("basic_energiser", (type, pos, state) -> new EnergiserBlockEntity(type, pos, state, 1))
            .validBlocks(CNABlocks.BASIC_ENERGISER).register();

    public static final BlockEntityEntry<ElectricalConnectorBlockEntity> ELECTRICAL_CONNECTOR = CreateNewAge.REGISTRATE
            .blockEntity("electrical_connector", ElectricalConnectorBlockEntity::new).validBlocks(CNABlocks.ELECTRICAL_CONNECTOR).register();

    public static final BlockEntityEntry<HeaterBlockEntity> HEATER = CreateNewAge.REGISTRATE
            .blockEntity("heater", HeaterBlockEntity::new).validBlocks(CNABlocks.HEATER).register();

    public static final BlockEntityEntry<HeatPipeBlockEntity> HEAT_PIPE = CreateNewAge.REGISTRATE
            .blockEntity("heat_pipe", HeatPipeBlockEntity::new).validBlocks(CNABlocks.HEAT_PIPE).register();

    public static final BlockEntityEntry<HeatPumpBlockEntity> HEAT_PUMP = CreateNewAge.REGISTRATE
            .blockEntity("heat_pump", HeatPumpBlockEntity::new).validBlocks(CNABlocks.HEAT_PUMP).register();

    public static final BlockEntityEntry<SolarHeatingPlateBlockEntity> BASIC_SOLAR_HEATING_PLATE = CreateNewAge.REGISTRATE
            .<SolarHeatingPlateBlockEntity>blockEntity("basic_solar_heating_plate",
                    (type, pos, state) -> new SolarHeatingPlateBlockEntity(type, pos, state, 5))
            .validBlocks(CNABlocks.BASIC_SOLAR_HEATING_PLATE).register();

    public static final BlockEntityEntry<StirlingEngineBlockEntity> STIRLING_ENGINE = CreateNewAge.REGISTRATE
            .blockEntity("stirling_engine", StirlingEngineBlockEntity::new).validBlocks(CNABlocks.STIRLING_ENGINE).register();

    public static final BlockEntityEntry<ReactorRodBlockEntity> REACTOR_ROD = CreateNewAge.REGISTRATE
            .blockEntity("reactor_rod", ReactorRodBlockEntity::new).validBlocks(CNABlocks.REACTOR_ROD).register();

    public static final BlockEntityEntry<ReactorHeatVentBlockEntity> REACTOR_HEAT_VENT = CreateNewAge.REGISTRATE
            .blockEntity("reactor_heat_vent", ReactorHeatVentBlockEntity::new).validBlocks(CNABlocks.REACTOR_HEAT_VENT).register();

    public static final BlockEntityEntry<ReactorFuelAcceptorBlockEntity> REACTOR_FUEL_ACCEPTOR = CreateNewAge.REGISTRATE
            .blockEntity("reactor_fuel_acceptor", ReactorFuelAcceptorBlockEntity::new).validBlocks(CNABlocks.REACTOR_FUEL_ACCEPTOR).register();

    private CNABlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
