// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.index;

import com.mojang.serialization.Codec;

import rbasamoyai.createbigcannons.CreateBigCannons;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The data a fuze carries: its time in ticks and a proximity fuze's distance in blocks. */
public final class CBCDataComponents {
    public static final DeferredRegister.DataComponents REGISTER =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, CreateBigCannons.MOD_ID);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FUZE_TIMER =
            REGISTER.registerComponentType("fuze_timer", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> DETONATION_DISTANCE =
            REGISTER.registerComponentType("detonation_distance", b -> b.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));

    private CBCDataComponents() {
    }
}
