package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Stand-in for DataFixerUpper's MapCodec (see README): one named field of a JSON object. */
public class MapCodec<A> {

    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    /** A missing field reads as the given value instead of failing. */
    public MapCodec<A> orElse(A value) { return new MapCodec<>(name, codec, value); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    public A read(JsonObject json) {
        if (json.has(name)) return codec.read(json.get(name));
        if (defaultValue == null) throw new IllegalStateException("No key " + name + " in " + json);
        return defaultValue;
    }

    public void write(JsonObject json, A value) { json.add(name, codec.write(value)); }
}
