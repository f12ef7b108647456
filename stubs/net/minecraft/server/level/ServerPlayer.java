package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

// Stand-in for Minecraft's ServerPlayer.
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
        level.players.add(this);
    }

    public void useItemOn(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos));
        // Runs even when the event is cancelled, unlike Minecraft.
        mainHand.m_41720_().useOn(this, pos);
    }
}
