// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna;

import com.tterrag.registrate.util.entry.BlockEntry;

import org.antarcticgardens.cna.content.CNABlock;
import org.antarcticgardens.cna.content.CNAKineticBlock;
import org.antarcticgardens.cna.content.electricity.connector.ElectricalConnectorBlock;
import org.antarcticgardens.cna.content.electricity.generation.brushes.CarbonBrushesBlockEntity;
import org.antarcticgardens.cna.content.electricity.light.StreetLightBlock;
import org.antarcticgardens.cna.content.energising.EnergiserBlockEntity;
import org.antarcticgardens.cna.content.heat.heater.HeaterBlock;
import org.antarcticgardens.cna.content.heat.pipe.HeatPipeBlockEntity;
import org.antarcticgardens.cna.content.heat.plate.SolarHeatingPlateBlockEntity;
import org.antarcticgardens.cna.content.heat.pump.HeatPumpBlock;
import org.antarcticgardens.cna.content.heat.stirling.StirlingEngineBlockEntity;
import org.antarcticgardens.cna.content.motor.MotorBlockEntity;
import org.antarcticgardens.cna.content.motor.extension.MotorExtensionBlockEntity;
import org.antarcticgardens.cna.content.nuclear.reactor.fuelacceptor.ReactorFuelAcceptorBlockEntity;
import org.antarcticgardens.cna.content.nuclear.reactor.rod.ReactorRodBlock;
import org.antarcticgardens.cna.content.nuclear.reactor.vent.ReactorHeatVentBlockEntity;

/** The mod's blocks, each with its item. */
public final class CNABlocks {
    public static final BlockEntry<CNAKineticBlock<MotorBlockEntity>> BASIC_MOTOR = CreateNewAge.REGISTRATE
            .block("basic_motor", p -> new CNAKineticBlock<>(p, MotorBlockEntity.class, () -> CNABlockEntityTypes.BASIC_MOTOR.get()))
            .simpleItem().register();

    public static final BlockEntry<StreetLightBlock> STREET_LIGHT =
            CreateNewAge.REGISTRATE.block("street_light", StreetLightBlock::new).simpleItem().register();

    public static final BlockEntry<CNABlock<MotorExtensionBlockEntity>> BASIC_MOTOR_EXTENSION = CreateNewAge.REGISTRATE
            .block("basic_motor_extension", p -> new CNABlock<>(p, MotorExtensionBlockEntity.class,
                    () -> CNABlockEntityTypes.BASIC_MOTOR_EXTENSION.get()))
            .simpleItem().register();

    public static final BlockEntry<CNAKineticBlock<CarbonBrushesBlockEntity>> CARBON_BRUSHES = CreateNewAge.REGISTRATE
            .block("carbon_brushes", p -> new CNAKineticBlock<>(p, CarbonBrushesBlockEntity.class,
                    () -> CNABlockEntityTypes.CARBON_BRUSHES.get()))
            .simpleItem().register();

    public static final BlockEntry<CNABlock<EnergiserBlockEntity>> BASIC_ENERGISER = CreateNewAge.REGISTRATE
            .block("basic_energiser", p -> new CNABlock<>(p, EnergiserBlockEntity.class,
                    () -> CNABlockEntityTypes.BASIC_ENERGISER.get()))
            .simpleItem().register();

    public static final BlockEntry<ElectricalConnectorBlock> ELECTRICAL_CONNECTOR =
            CreateNewAge.REGISTRATE.block("electrical_connector", ElectricalConnectorBlock::new).simpleItem().register();

    public static final BlockEntry<HeaterBlock> HEATER = CreateNewAge.REGISTRATE.block("heater", HeaterBlock::new).simpleItem().register();

    public static final BlockEntry<CNABlock<HeatPipeBlockEntity>> HEAT_PIPE = CreateNewAge.REGISTRATE
            .block("heat_pipe", p -> new CNABlock<>(p, HeatPipeBlockEntity.class, () -> CNABlockEntityTypes.HEAT_PIPE.get()))
            .simpleItem().register();

    public static final BlockEntry<HeatPumpBlock> HEAT_PUMP = CreateNewAge.REGISTRATE.block("heat_pump", HeatPumpBlock::new).simpleItem().register();

    public static final BlockEntry<CNABlock<SolarHeatingPlateBlockEntity>> BASIC_SOLAR_HEATING_PLATE = CreateNewAge.REGISTRATE
            .block("basic_solar_heating_plate", p -> new CNABlock<>(p, SolarHeatingPlateBlockEntity.class,
                    () -> CNABlockEntityTypes.BASIC_SOLAR_HEATING_PLATE.get()))
            .simpleItem().register();

    public static final BlockEntry<CNAKineticBlock<StirlingEngineBlockEntity>> STIRLING_ENGINE = CreateNewAge.REGISTRATE
            .block("stirling_engine", p -> new CNAKineticBlock<>(p, StirlingEngineBlockEntity.class,
                    () -> CNABlockEntityTypes.STIRLING_ENGINE.get()))
            .simpleItem().register();

    public static final BlockEntry<ReactorRodBlock> REACTOR_ROD = CreateNewAge.REGISTRATE.block("reactor_rod", ReactorRodBlock::new).simpleItem().register();

    public static final BlockEntry<CNABlock<ReactorHeatVentBlockEntity>> REACTOR_HEAT_VENT = CreateNewAge.REGISTRATE
            .block("reactor_heat_vent", p -> new CNABlock<>(p, ReactorHeatVentBlockEntity.class,
                    () -> CNABlockEntityTypes.REACTOR_HEAT_VENT.get()))
            .simpleItem().register();

    public static final BlockEntry<CNABlock<ReactorFuelAcceptorBlockEntity>> REACTOR_FUEL_ACCEPTOR = CreateNewAge.REGISTRATE
            .block("reactor_fuel_acceptor", p -> new CNABlock<>(p, ReactorFuelAcceptorBlockEntity.class,
                    () -> CNABlockEntityTypes.REACTOR_FUEL_ACCEPTOR.get()))
            .simpleItem().register();

    private CNABlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
