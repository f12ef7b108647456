package net.minecraftforge.fml.loading;

import com.pelrofen.ironthirstcompat.IronThirstCompat;

import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.*;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

// Stand-in for Forge's loader, and the start: loads the mod into a single-player game.
public final class FMLLoader {
    /**
     * Always the client here; Forge reports the side actually running.
     */
    public static Dist getDist() { return Dist.CLIENT; }

    public static void main(String[] args) {
        load("ironfurnaces", "thirst", "polymorph");
        System.out.println("mods: " + ModList.get().mods);
        System.out.println("mod bus listeners: " + FMLJavaModLoadingContext.get().getModEventBus());
        System.out.println("game bus listeners: " + MinecraftForge.EVENT_BUS);
    }

    public static void load(String... mods) {
        ModList.get().mods.addAll(List.of(mods));
        ModList.get().mods.add(IronThirstCompat.class.getAnnotation(Mod.class).value());
        new IronThirstCompat();
        for (ParallelDispatchEvent event : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
            FMLJavaModLoadingContext.get().getModEventBus().post(event);
            event.runWork();
        }
    }
}
