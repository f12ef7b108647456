package ironfurnaces.items.upgrades;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;

// Stand-in for Iron Furnaces' upgrade: replaces a furnace's tile with a new one holding its items.
public class ItemUpgrade extends Item {
    private final ForgeConfigSpec.IntValue cookTimeConfig;

    public ItemUpgrade(String id, ForgeConfigSpec.IntValue cookTimeConfig) {
        super(id);
        this.cookTimeConfig = cookTimeConfig;
    }

    @Override
    public void useOn(Player player, BlockPos pos) {
        if (!(player.m_9236_().m_7702_(pos) instanceof BlockIronFurnaceTileBase old)) return;
        BlockIronFurnaceTileBase upgraded = new BlockIronFurnaceTileBase(pos, cookTimeConfig);
        for (int slot = 0; slot < old.m_6643_(); slot++) upgraded.setItem(slot, old.m_8020_(slot));
        player.m_9236_().setBlockEntity(upgraded);
    }
}
