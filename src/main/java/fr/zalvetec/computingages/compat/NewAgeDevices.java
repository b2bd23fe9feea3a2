/*
 * Exposes Create: New Age blocks as scriptable devices, touching the mod only through class names
 * and ModReflection. all() registers a device per block entity class; each registration callback
 * adds named functions to the block's Methods object. Heat blocks get their own function first,
 * then the shared temperature functions. Readers reflect on the current block entity via b.be()
 * each call; writers validate their arguments, then hand the change to b.defer together with a
 * block entity. Numeric results pass through ModReflection.number, so they come back rounded to
 * three decimals.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Adapter for Create: New Age, driven entirely through reflective lookups. */
public final class NewAgeDevices {
    /**
     * Mod id checked against the loader's mod list before any device is built.
     */
    public static final String MOD = "create_new_age";

    /**
     * Package prefix joined to the relative class names below.
     */
    private static final String CNA = "org.antarcticgardens.cna.content.";
    /**
     * One shared instance, so every lookup cache is shared by all devices here.
     */
    private static final ModReflection R = new ModReflection("Create: New Age");
    private static final String CONFIG = "org.antarcticgardens.cna.config.CNAConfig";

    private NewAgeDevices() {
    }

    public static boolean installed() {
        ModList mods = ModList.get();
        // A missing mod list is treated as the mod not being loaded.
        return mods != null && mods.isLoaded(MOD);
    }

    public static List<Device> all() {
        // Returns nothing when the mod is absent, so none of its class names are ever resolved.
        if (!installed()) return List.of();
        List<Device> all = new ArrayList<>(List.of(
                ModBlock.device("motor", CNA + "motor.MotorBlockEntity", "motor", NewAgeDevices::motor),
                ModBlock.device("motor_extension", CNA + "motor.extension.MotorExtensionBlockEntity", "motor extension", NewAgeDevices::motorExtension),
                ModBlock.device("carbon_brushes", CNA + "electricity.generation.brushes.CarbonBrushesBlockEntity", "carbon brushes", NewAgeDevices::carbonBrushes),
                ModBlock.device("energiser", CNA + "energising.EnergiserBlockEntity", "energiser", NewAgeDevices::energiser),
                ModBlock.device("electrical_connector", CNA + "electricity.connector.ElectricalConnectorBlockEntity", "electrical connector", NewAgeDevices::connector),
                ModBlock.device("street_light", CNA + "electricity.light.StreetLightBlockEntity", "street light", NewAgeDevices::streetLight),
                ModBlock.device("reactor_fuel_acceptor", CNA + "nuclear.reactor.fuelacceptor.ReactorFuelAcceptorBlockEntity", "reactor fuel acceptor", NewAgeDevices::fuelAcceptor)));

        // Methods of each heat block; every one also gets the shared heat methods below.
        Map<String, Consumer<ModBlock>> heat = Map.of(
                "heater", b -> b.m().fn("heat", (ctx, a) -> {
                    // Reads the "blaze" block-state property; anything that is not a HeatLevel,
                    // including a missing property, reports NONE's name.
                    Object found = ModReflection.property(b.be().getBlockState(), "blaze");
                    return found instanceof BlazeBurnerBlock.HeatLevel level
                            ? level.getSerializedName()
                            : BlazeBurnerBlock.HeatLevel.NONE.getSerializedName();
                }),
                "heat_pipe", b -> b.m().fn("generating", (ctx, a) -> ModReflection.number(R.get(b.be(), "generating"))),
                "heat_pump", b -> b.m().fn("pumped", (ctx, a) -> ModReflection.number(R.get(b.be(), "lastPump"))),
                "solar_heating_plate", b -> b.m().fn("generating", (ctx, a) -> ModReflection.number(R.get(b.be(), "last"))),
                "stirling_engine", b -> b.m().fn("generated_speed", (ctx, a) -> ModReflection.number(R.get(b.be(), "speed"))),
                "reactor_rod", NewAgeDevices::reactorRod,
                "reactor_heat_vent", b -> b.m().fn("extracting", (ctx, a) -> ModReflection.number(R.get(b.be(), "extract"))));
        // Each row holds the device id and its class suffix. The id is also the key into the heat
        // map, and all seven ids are present there.
        for (String[] block : new String[][] {
                {"heater", "heat.heater.HeaterBlockEntity"},
                {"heat_pipe", "heat.pipe.HeatPipeBlockEntity"},
                {"heat_pump", "heat.pump.HeatPumpBlockEntity"},
                {"solar_heating_plate", "heat.plate.SolarHeatingPlateBlockEntity"},
                {"stirling_engine", "heat.stirling.StirlingEngineBlockEntity"},
                {"reactor_rod", "nuclear.reactor.rod.ReactorRodBlockEntity"},
                {"reactor_heat_vent", "nuclear.reactor.vent.ReactorHeatVentBlockEntity"}}) {
            // Label comes from the id, e.g. "heat_pipe" gives "heat pipe".
            all.add(ModBlock.device(block[0], CNA + block[1], block[0].replace('_', ' '), b -> {
                // The block's own function is added before the shared heat functions.
                heat.get(block[0]).accept(b);
                heatBlock(b);
            }));
        }
        return all;
    }

    // ---- kinetics -------------------------------------------------------

    private static void motor(ModBlock b) {
        Methods m = b.m();
        m.fn("tier", (ctx, a) -> ModReflection.number(R.get(b.be(), "tier")));
        // Speed is the value of the motor's speedBehavior scroll box.
        m.fn("speed", (ctx, a) -> (double) R.valueBox(b.be(), "speedBehavior").getValue());
        m.fn("set_speed", (ctx, a) -> {
            Object variant = R.get(b.be(), "variant");
            // The limit comes from the motor's variant, e.g. a variant speed of 256 allows -256 to
            // 256.
            int max = ((Number) R.call(variant, "getSpeed")).intValue();
            int rpm = Methods.clamped(a, 0, "set_speed", -max, max);
            // Zero is refused with a message pointing to redstone.
            if (rpm == 0) throw new VmError("bad argument #1 to 'set_speed' (a motor never turns at 0: stop it with redstone)");
            // The write goes through b.defer under the key "speed" and uses the block entity it is
            // handed. The requested rpm is returned, not a value read back.
            b.defer("speed", be -> R.valueBox(be, "speedBehavior").setValue(rpm));
            return (double) rpm;
        });
        // Any other block entity class, or a generated speed of zero, reads as inactive.
        m.fn("active", (ctx, a) -> b.be() instanceof GeneratingKineticBlockEntity motor
                && motor.getGeneratedSpeed() != 0);
        m.fn("stress_capacity", (ctx, a) -> ModReflection.number(R.get(b.be(), "actualStress")));
        m.fn("energy_consumption", (ctx, a) -> ModReflection.number(R.get(b.be(), "e")));
        // Only a Boolean TRUE counts; null or any other value reads as false.
        m.fn("inverted", (ctx, a) -> Boolean.TRUE.equals(R.get(b.be(), "needsPower")));
        m.fn("set_inverted", (ctx, a) -> {
            boolean inverted = Values.checkBoolean(a, 0, "set_inverted");
            BlockEntity be = b.be();
            R.set(be, "needsPower", inverted);
            // setChanged marks the block entity as modified after the field is written
            // reflectively.
            be.setChanged();
            return null;
        });
    }

    private static void motorExtension(ModBlock b) {
        Methods m = b.m();
        // Reports the multiplier as a rounded percentage, e.g. 1.5f gives 150.0.
        m.fn("multiplier", (ctx, a) -> (double) Math.round(((Number) R.call(b.be(), "getMultiplier")).floatValue() * 100));
        m.fn("set_multiplier", (ctx, a) -> {
            Object variant = R.call(b.be(), "getVariant");
            // Upper bound is the variant's multiplier in percent; the lower bound is 1, so zero is
            // never stored.
            int max = Math.round(((Number) R.call(variant, "getMultiplier")).floatValue() * 100);
            int percent = Methods.clamped(a, 0, "set_multiplier", 1, max);
            b.defer("multiplier", be -> {
                // Percent back to a factor, e.g. 150 becomes 1.5f.
                R.set(be, "multiplier", percent / 100.0f);
                // keep the scroll box in step with the new multiplier
                R.valueBox(be, "stressBehavior").value = percent;
                // Only a SmartBlockEntity is notified of the change.
                if (be instanceof SmartBlockEntity smart) smart.notifyUpdate();
            });
            return (double) percent;
        });
    }

    // ---- electricity ----------------------------------------------------

    private static void carbonBrushes(ModBlock b) {
        // Capacity divided by 20 and rounded, e.g. 2000 gives 100.0.
        b.m().fn("output", (ctx, a) -> ModReflection.number(
                ((Number) R.call(R.call(b.be(), "getEnergyStorage"), "getCapacity")).doubleValue() / 20));
    }

    private static void energiser(ModBlock b) {
        Methods m = b.m();
        m.fn("tier", (ctx, a) -> ModReflection.number(R.get(b.be(), "tier")));
        m.fn("max_energy", (ctx, a) -> ModReflection.number(R.call(R.call(b.be(), "getEnergyStorage"), "getCapacity")));
        m.fn("current_energy", (ctx, a) -> ModReflection.number(R.call(R.call(b.be(), "getEnergyStorage"), "getStoredEnergy")));
        // Running while the behaviour still has energy needed above zero.
        m.fn("running", (ctx, a) -> ((Number) R.get(R.get(b.be(), "energisingBehaviour"), "needed")).longValue() > 0);
        m.fn("progress", (ctx, a) -> {
            Object charging = R.get(b.be(), "energisingBehaviour");
            long needed = ((Number) R.get(charging, "needed")).longValue();
            long charged = ((Number) R.get(charging, "charged")).longValue();
            // E.g. charged 300 of needed 1200 gives 0.25, capped at 1. A needed of zero or less
            // returns 0.0 before any division.
            return needed <= 0 ? 0.0 : ModReflection.number(Math.min(1, (double) charged / needed));
        });
        m.fn("energy_consumption", (ctx, a) ->
                ModReflection.number(Math.max(0, ((Number) R.get(b.be(), "lastCharged")).longValue())));
    }

    private static void connector(ModBlock b) {
        Methods m = b.m();
        m.fn("mode", (ctx, a) -> ModBlock.name(ModReflection.property(b.be().getBlockState(), "mode")));
        m.fn("set_mode", (ctx, a) -> {
            // Only "inert" and "pull" are accepted as modes.
            String mode = ModBlock.choice(a, 0, "set_mode", List.of("inert", "pull"));
            b.defer("mode", be -> {
                BlockState state = be.getBlockState();
                Level level = be.getLevel();
                // Skipped when there is no level or the block is already in that mode, so no
                // needless block update or network refresh happens.
                if (level == null || mode.equals(ModBlock.name(ModReflection.property(state, "mode")))) return;
                // The block state is replaced with UPDATE_ALL, then the network, if any, refreshes
                // its consumers and sources for the new mode.
                level.setBlock(be.getBlockPos(), withName(state, "mode", mode), Block.UPDATE_ALL);
                Object network = R.call(be, "getNetwork");
                if (network != null) R.call(network, "updateConsumersAndSources");
            });
            return null;
        });
        m.fn("connections", (ctx, a) -> {
            Object positions = R.call(b.be(), "getConnectorPositions");
            // Counts the entries of the returned map; anything that is not a Map gives 0.0.
            return positions instanceof Map<?, ?> wires ? (double) wires.size() : 0.0;
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static BlockState withName(BlockState state, String name, String value) {
        for (Property<?> property : state.getProperties()) {
            if (!property.getName().equals(name)) continue;
            for (Object possible : property.getPossibleValues()) {
                if (value.equals(ModBlock.name(possible))) return ModReflection.with(state, name, (Comparable) possible);
            }
        }
        return state;
    }

    private static void streetLight(ModBlock b) {
        Methods m = b.m();
        // Reads the lightLevelBehaviour scroll box: the setting, not the emitted light.
        m.fn("light_level", (ctx, a) -> (double) R.valueBox(b.be(), "lightLevelBehaviour").getValue());
        m.fn("set_light_level", (ctx, a) -> {
            // Bounded to the block light range 0 to 15.
            int level = Methods.clamped(a, 0, "set_light_level", 0, 15);
            b.defer("light", be -> R.valueBox(be, "lightLevelBehaviour").setValue(level));
            return null;
        });
        m.fn("light", (ctx, a) -> {
            // The emitted level comes from the "light_level" block-state property; a non-Integer
            // reads 0.0.
            Object lightValue = ModReflection.property(b.be().getBlockState(), "light_level");
            return lightValue instanceof Integer light ? (double) light : 0.0;
        });
    }

    // ---- heat -----------------------------------------------------------

    private static void heatBlock(ModBlock b) {
        Methods m = b.m();
        // Shared by every heat block; the current heat comes from getHeat.
        m.fn("temperature", (ctx, a) -> ModReflection.number(R.call(b.be(), "getHeat")));
        m.fn("max_temperature", (ctx, a) -> {
            BlockEntity be = b.be();
            // Server config is read on every call, so a changed multiplier takes effect on the
            // next read.
            Object server = R.callStatic(be, "org.antarcticgardens.cna.config.CNAConfig", "getServer");
            Object setting = R.get(server, "overheatingMultiplier");
            // a multiplier of 0 or less gives no maximum
            double multiplier = setting instanceof ModConfigSpec.ConfigValue<?> value
                    && value.get() instanceof Number n ? n.doubleValue() : 0;
            // E.g. maxHeat 1000 with multiplier 1.5 gives 1500.0; null means there is no maximum.
            return multiplier <= 0 ? null : ModReflection.number(((Number) R.call(be, "maxHeat")).doubleValue() * multiplier);
        });
    }

    // ---- nuclear --------------------------------------------------------

    private static void reactorRod(ModBlock b) {
        Methods m = b.m();
        // Stored fuel divided by 20, e.g. 400 gives 20.0.
        m.fn("fuel", (ctx, a) -> ModReflection.number(((Number) R.get(b.be(), "fuel")).doubleValue() / 20));
        // Active only when the "lit" property is exactly TRUE.
        m.fn("active", (ctx, a) -> Boolean.TRUE.equals(ModReflection.property(b.be().getBlockState(), "lit")));
    }

    private static void fuelAcceptor(ModBlock b) {
        Methods m = b.m();
        // the rods are searched on every side of the acceptor
        m.fn("rods", 6, (ctx, a) -> (double) rods(b).size());
        m.fn("fuel", 6, (ctx, a) -> {
            // The rods are searched again on every call, not cached.
            List<Object> rods = rods(b);
            double fuel = 0;
            for (Object rod : rods) fuel += ((Number) R.get(rod, "fuel")).doubleValue();
            // Average per rod: rods at 400 and 200 give 600 / 2 / 20 = 15.0; no rods gives 0.0.
            return rods.isEmpty() ? 0.0 : ModReflection.number(fuel / rods.size() / 20);
        });
        m.fn("temperature", 6, (ctx, a) -> {
            // Starts at 0, so no rods gives 0.0 and negative heats read as 0.
            double hottest = 0;
            for (Object rod : rods(b)) hottest = Math.max(hottest, ((Number) R.call(rod, "getHeat")).doubleValue());
            return ModReflection.number(hottest);
        });
    }

    private static List<Object> rods(ModBlock b) {
        BlockEntity be = b.be();
        List<Object> rods = new ArrayList<>();
        // findRods runs once per direction, six calls, all filling the same list. Its return value
        // is ignored, so the result is only what it adds to the list.
        for (Direction side : Direction.values()) R.call(be, "findRods", rods, side);
        return rods;
    }
}
