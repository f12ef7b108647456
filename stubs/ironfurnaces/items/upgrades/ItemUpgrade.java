package ironfurnaces.items.upgrades;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

// Stand-in for Iron Furnaces' upgrade: replaces a furnace's tile with a new one holding its items.
public class ItemUpgrade extends Item {
    public ItemUpgrade(String id) { super(id); }

    @Override
    public void useOn(Player player, BlockPos pos) {
        if (!(player.m_9236_().m_7702_(pos) instanceof BlockIronFurnaceTileBase old)) return;
        BlockIronFurnaceTileBase upgraded = new BlockIronFurnaceTileBase(pos, old.getCookTimeConfig());
        for (int slot = 0; slot < old.m_6643_(); slot++) upgraded.setItem(slot, old.m_8020_(slot));
        player.m_9236_().setBlockEntity(upgraded);
    }
}
