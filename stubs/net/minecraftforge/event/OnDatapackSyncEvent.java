package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;

// Stand-in for Forge's OnDatapackSyncEvent: a joining player, or null after /reload.
public class OnDatapackSyncEvent {
    private final ServerPlayer player;

    public OnDatapackSyncEvent(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }
}
