package net.minecraftforge.fml;

import java.util.*;

// Stand-in for Forge's ModList.
public class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String id) { return mods.contains(id); }
}
