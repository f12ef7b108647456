package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Stand-in for Forge's PlayerInteractEvent.
public class PlayerInteractEvent {
    public static class RightClickBlock extends PlayerEvent {
        private final BlockPos pos;

        public RightClickBlock(Player player, BlockPos pos) {
            super(player);
            this.pos = pos;
        }

        public Level getLevel() { return getEntity().m_9236_(); }
        /**
         * Always the main hand here; Forge returns the stack held in the event's hand.
         */
        public ItemStack getItemStack() { return getEntity().mainHand; }
        public BlockPos getPos() { return pos; }
    }
}
