package net.minecraft.server.level;

import java.util.*;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// Stand-in for Minecraft's ServerLevel: the integrated server's level.
public class ServerLevel extends Level {
    public final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(RecipeManager recipes) { super(false, recipes); }

    public void tick() {
        gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : players) {
            player.f_19797_++;
            // Posts START then END with no player update between, unlike Minecraft's player tick.
            for (TickEvent.Phase phase : TickEvent.Phase.values()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
