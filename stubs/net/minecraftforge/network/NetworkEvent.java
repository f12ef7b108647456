package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

// Stand-in for Forge's NetworkEvent: the sender is null on the client.
public class NetworkEvent {
    public record Context(ServerPlayer getSender) {
    }
}
