/*
 * Extends the shared processing recipe parameters with a minimum speed and a tier, both ints that
 * default to 0. The map codec reads the base fields plus optional min_speed and tier entries. The
 * network path uses encode and decode, which add the two values after the base fields.
 */
package fr.zalvetec.computingages.content.machines.base;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class PrecisionRecipeParams extends ProcessingRecipeParams {

    public static final MapCodec<PrecisionRecipeParams> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(codec(PrecisionRecipeParams::new)
                            .forGetter(Function.identity()),
                    Codec.INT.optionalFieldOf("min_speed", 0).forGetter(PrecisionRecipeParams::minSpeed),
                    Codec.INT.optionalFieldOf("tier", 0).forGetter(PrecisionRecipeParams::tier))
            .apply(instance, (givenParams, givenMinSpeed, givenTier) -> {
                // The base codec builds its instance with this class's constructor, which the cast
                // relies on; the two optional values are then set on that same object.
                PrecisionRecipeParams params = (PrecisionRecipeParams) givenParams;
                params.minSpeed = givenMinSpeed;
                params.tier = givenTier;
                return params;
            }));

    public static final StreamCodec<RegistryFriendlyByteBuf, PrecisionRecipeParams> STREAM_CODEC = streamCodec(PrecisionRecipeParams::new);

    protected int minSpeed;

    protected int tier;

    public PrecisionRecipeParams() {
    }

    /**
     * Final accessors that serve as the codec getters and back the recipe's getMinSpeed and
     * getTier.
     */
    public final int minSpeed() {
        return minSpeed;
    }

    public final int tier() {
        return tier;
    }

    @Override
    protected void encode(RegistryFriendlyByteBuf buffer) {
        super.encode(buffer);
        ByteBufCodecs.VAR_INT.encode(buffer, minSpeed);
        ByteBufCodecs.VAR_INT.encode(buffer, tier);
    }

    @Override
    protected void decode(RegistryFriendlyByteBuf buffer) {
        super.decode(buffer);
        // Reads in the same order that encode writes: base fields first, then minSpeed, then tier;
        // changing one side without the other misaligns every later value.
        minSpeed = ByteBufCodecs.VAR_INT.decode(buffer);
        tier = ByteBufCodecs.VAR_INT.decode(buffer);
    }

}
