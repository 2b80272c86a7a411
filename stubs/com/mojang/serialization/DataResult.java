package com.mojang.serialization;

import java.util.Optional;

/** Stand-in for DataFixerUpper's DataResult (see README): a value or an error message. */
public final class DataResult<R> {

    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(result, null); }

    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return error == null ? Optional.of(result) : Optional.empty(); }

    /**
     * Gives the message string; DataFixerUpper's error() gives an error object, not a String.
     */
    public Optional<String> error() { return Optional.ofNullable(error); }
}
