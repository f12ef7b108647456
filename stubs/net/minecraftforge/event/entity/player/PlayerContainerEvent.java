package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

// Stand-in for Forge's PlayerContainerEvent.
public class PlayerContainerEvent {
    public static class Close extends PlayerEvent {
        /**
         * Lacks the closed menu that Forge's passes.
         */
        public Close(Player player) { super(player); }
    }
}
