// Stand-in for Mojang DataFixerUpper's MapCodec (not the real class): only the unit codec, which decodes to one value.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
    private final Supplier<A> value;

    private MapCodec(Supplier<A> value) {
        this.value = value;
    }

    public static <A> MapCodec<A> unit(A value) { return new MapCodec<>(() -> value); }
    public static <A> MapCodec<A> unit(Supplier<A> value) { return new MapCodec<>(value); }

    public A decode() { return value.get(); }
}
