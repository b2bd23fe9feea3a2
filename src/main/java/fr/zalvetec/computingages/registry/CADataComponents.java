/*
 * Defines the data component types that item stacks carry, through a NeoForge deferred register in
 * the computingages namespace. Each field goes through the private helper, pairing a codec used
 * for saving with a stream codec used for network sync; the holders are only added to the registry
 * once register(IEventBus) attaches the register to the mod bus.
 */
package fr.zalvetec.computingages.registry;

import com.mojang.serialization.Codec;

import fr.zalvetec.computingages.content.punchcard.PunchCardData;

import java.util.function.UnaryOperator;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item stack data components.
 */
public class CADataComponents {

    private static final DeferredRegister.DataComponents REGISTER =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "computingages");

    /**
     * VAR_INT on the wire sends small non-negative ids in fewer bytes, for example an id of 5
     * takes one byte instead of four, while negative values take the full five bytes.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> MEDIA_ID =
            register("media_id", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> LABEL =
            register("label", b -> b.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));

    /** A computer's identity. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COMPUTER_ID =
            register("computer_id", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    /** Whether the unit has been switched off. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> SWITCHED_OFF =
            register("switched_off", b -> b.persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL));

    /** The authored grid on a punch card (see PunchCardData). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PunchCardData>> PUNCH_CARD =
            register("punch_card", b -> b.persistent(PunchCardData.CODEC).networkSynchronized(PunchCardData.STREAM_CODEC));

    /**
     * The operator gets a fresh builder and must set both codecs on it; the returned holder is
     * created at once, but its type is only bound after registration runs.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return REGISTER.registerComponentType(name, builder);
    }

    public static void register(IEventBus modEventBus) {
        REGISTER.register(modEventBus);
    }
}
