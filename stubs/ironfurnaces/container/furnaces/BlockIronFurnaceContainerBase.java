package ironfurnaces.container.furnaces;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;

// Stand-in for Iron Furnaces' furnace menu: the tile's slots, each active only in its mode.
public class BlockIronFurnaceContainerBase extends AbstractContainerMenu {
    private final BlockIronFurnaceTileBase te;

    /**
     * Adds only the tile's slots, with no player inventory slots, unlike the real Iron Furnaces
     * menu.
     */
    public BlockIronFurnaceContainerBase(int containerId, BlockIronFurnaceTileBase te) {
        super(containerId);
        this.te = te;
        for (int i = 0; i < te.m_6643_(); i++) {
            int index = i;
            f_38839_.add(new Slot(te, 20 + 24 * (i < 7 ? i : (i - 7) % 6), i < 7 ? 100 : i < 13 ? 30 : 70) {
                @Override public boolean m_6659_() {
                    return index < 3 ? te.isFurnace() : index == 6 ? te.isGenerator() : index < 6 || te.isFactory();
                }
            });
        }
    }

    public boolean getIsFurnace() { return te.isFurnace(); }
    public boolean getIsFactory() { return te.isFactory(); }
    public boolean getIsGenerator() { return te.isGenerator(); }
    public BlockPos getPos() { return te.m_58899_(); }

    @Override public boolean m_6875_(Player player) {
        return !te.m_58901_() && player.m_20238_(te.m_58899_().m_252807_()) <= 64.0;
    }
}
