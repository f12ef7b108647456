package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's BlockEntity.
public class BlockEntity {
    private final BlockPos pos;
    private Level level;
    private boolean removed;

    public BlockEntity(BlockPos pos) { this.pos = pos; }

    public Level m_58904_() { return level; }
    public BlockPos m_58899_() { return pos; }
    public boolean m_58901_() { return removed; }
    public void setLevel(Level level) { this.level = level; }
    public void setRemoved() { removed = true; }

    /**
     * Does nothing here; Minecraft marks the chunk as needing a save.
     */
    public void m_6596_() {
    }
}
