package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's Codec (see README), over JSON only: read and write are the two
 * directions, and parse/encodeStart wrap them in a DataResult.
 */
public interface Codec<A> {

    Codec<Double> DOUBLE = of(JsonElement::getAsDouble, JsonPrimitive::new);
    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);

    A read(JsonElement json);

    JsonElement write(A value);

    static <A> Codec<A> of(Function<JsonElement, A> reader, Function<A, JsonElement> writer) {
        return new Codec<>() {
            @Override public A read(JsonElement json) { return reader.apply(json); }
            @Override public JsonElement write(A value) { return writer.apply(value); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(json -> to.apply(read(json)), value -> write(from.apply(value)));
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this, null); }

    /**
     * The ops argument is ignored and input must be a JsonElement, unlike DataFixerUpper, where
     * parse works with any DynamicOps format.
     */
    @SuppressWarnings("unchecked")
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read((JsonElement) input));
        } catch (RuntimeException e) {
            return DataResult.error(e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.success((T) write(value));
    }
}
