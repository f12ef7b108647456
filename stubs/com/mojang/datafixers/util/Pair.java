package com.mojang.datafixers.util;

// Stand-in for Mojang's DataFixerUpper Pair.
public record Pair<F, S>(F getFirst, S getSecond) {
}
