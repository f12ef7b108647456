package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

// Stand-in for Minecraft's BlockPos.
public record BlockPos(int x, int y, int z) {
    public Vec3 m_252807_() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }
    public BlockPos m_7949_() { return this; }
}
