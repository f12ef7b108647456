package net.minecraftforge.api.distmarker;

// Stand-in for Forge's Dist: the side a game runs.
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
