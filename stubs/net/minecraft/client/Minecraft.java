package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

// Stand-in for Minecraft's client, joined to its player on the integrated server.
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ServerPlayer serverPlayer;

    public static Minecraft m_91087_() { return INSTANCE; }
}
