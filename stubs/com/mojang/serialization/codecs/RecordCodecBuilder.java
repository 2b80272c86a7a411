package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

/** Stand-in for DataFixerUpper's RecordCodecBuilder (see README): a codec from a record's fields. */
public class RecordCodecBuilder<O, F> {

    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {

        /**
         * Only a five-field group exists here; DataFixerUpper's Instance offers group for one up
         * to sixteen fields.
         */
        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(a, b, c, d, e);
        }
    }

    public record P5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
            RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {

        public Codec<O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> constructor) {
            return Codec.of(json -> {
                JsonObject o = json.getAsJsonObject();
                return constructor.apply(a.field.read(o), b.field.read(o), c.field.read(o), d.field.read(o), e.field.read(o));
            }, value -> {
                JsonObject o = new JsonObject();
                a.field.write(o, a.getter.apply(value));
                b.field.write(o, b.getter.apply(value));
                c.field.write(o, c.getter.apply(value));
                d.field.write(o, d.getter.apply(value));
                e.field.write(o, e.getter.apply(value));
                return o;
            });
        }
    }

    @FunctionalInterface
    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }
}
