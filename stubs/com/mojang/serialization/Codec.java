// Stand-in for Mojang DataFixerUpper (com.mojang.serialization): a plain version of the members this project calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.IntStream;

/** Encodes to and decodes from a plain Java value tree (Boolean, Number, String, List, Map). */
public interface Codec<A> {
    /**
     * Values here are plain Java objects rather than DynamicOps data wrapped in a DataResult as in
     * DataFixerUpper, so a value of the wrong type fails with a ClassCastException from these
     * casts instead of an error result.
     */
    Codec<Boolean> BOOL = Codec.of(value -> value, data -> (Boolean) data);
    Codec<Integer> INT = Codec.of(value -> value, data -> ((Number) data).intValue());
    Codec<String> STRING = Codec.of(value -> value, data -> (String) data);
    Codec<IntStream> INT_STREAM = Codec.of(value -> value.boxed().toList(),
            data -> ((List<?>) data).stream().mapToInt(n -> ((Number) n).intValue()));

    Object write(A value);

    A read(Object data);

    static <A> Codec<A> of(Function<? super A, Object> writer, Function<Object, ? extends A> reader) {
        return new Codec<>() {
            @Override
            public Object write(A value) {
                return writer.apply(value);
            }

            @Override
            public A read(Object data) {
                return reader.apply(data);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return Codec.of(value -> self.write(from.apply(value)), data -> to.apply(self.read(data)));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A read(Map<String, Object> map) {
                Object data = map.get(name);
                return data == null ? defaultValue : self.read(data);
            }

            @Override
            public void write(A value, Map<String, Object> map) {
                if (!Objects.equals(value, defaultValue)) {
                    map.put(name, self.write(value));
                }
            }
        };
    }
}
