// Stand-in for Mojang DataFixerUpper (com.mojang.datafixers): a plain version of the members this project calls.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/**
 * This stub's apply builds the map codec directly, reading the three fields in order and then
 * calling the function, so a bad field throws where DataFixerUpper would return an error result.
 */
public interface Products {
    final class P3<O, T1, T2, T3> {
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;
        private final RecordCodecBuilder<O, T3> t3;

        public P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }

        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function3<T1, T2, T3, O> function) {
            MapCodec<O> codec = new MapCodec<>() {
                @Override
                public O read(Map<String, Object> map) {
                    return function.apply(t1.codec().read(map), t2.codec().read(map), t3.codec().read(map));
                }

                @Override
                public void write(O value, Map<String, Object> map) {
                    t1.codec().write(t1.getter().apply(value), map);
                    t2.codec().write(t2.getter().apply(value), map);
                    t3.codec().write(t3.getter().apply(value), map);
                }
            };
            return new RecordCodecBuilder<>(Function.identity(), codec);
        }
    }
}
