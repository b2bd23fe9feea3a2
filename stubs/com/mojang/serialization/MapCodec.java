// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): a plain version of the members this project calls.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads and writes named fields of a plain Java map (see Codec). */
public abstract class MapCodec<A> {
    public abstract A read(Map<String, Object> map);

    public abstract void write(A value, Map<String, Object> map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }
}
