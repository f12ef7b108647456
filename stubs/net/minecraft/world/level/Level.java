package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;

// Stand-in for Minecraft's Level; every chunk is loaded.
public class Level {
    public final boolean f_46443_;
    private final RecipeManager recipes;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;

    public Level(boolean clientSide, RecipeManager recipes) {
        this.f_46443_ = clientSide;
        this.recipes = recipes;
    }

    public RecipeManager m_7465_() { return recipes; }
    public long m_46467_() { return gameTime; }
    /**
     * The height range is fixed here; Minecraft takes it from the dimension and also needs the
     * chunk loaded.
     */
    public boolean m_46805_(BlockPos pos) { return pos.y() >= -64 && pos.y() < 320; }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity entity) {
        BlockEntity old = blockEntities.put(entity.m_58899_(), entity);
        if (old != null) old.setRemoved();
        entity.setLevel(this);
    }
}
