package net.minecraft.core;

import java.util.*;

// Stand-in for Minecraft's NonNullList.
public class NonNullList<E> extends ArrayList<E> {
    /**
     * Here the default value is ignored and nulls are allowed, while Minecraft's list rejects null
     * elements.
     */
    @SafeVarargs
    public static <E> NonNullList<E> m_122783_(E defaultValue, E... elements) {
        NonNullList<E> list = new NonNullList<>();
        Collections.addAll(list, elements);
        return list;
    }
}
