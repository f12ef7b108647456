/*
 * Mod entry point that, when constructed, starts the Thirst integration only if a mod with id
 * "thirst" is loaded. It starts the Polymorph integration only if "polymorph" is loaded, and hands
 * that integration the mod event bus.
 */
package com.pelrofen.ironthirstcompat;

import com.pelrofen.ironthirstcompat.compat.polymorph.PolymorphCompat;
import com.pelrofen.ironthirstcompat.compat.thirst.ThirstCompat;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(IronThirstCompat.MOD_ID)
public final class IronThirstCompat {

    public static final String MOD_ID = "iron_thirst_compat";

    public IronThirstCompat() {
        if (ModList.get().isLoaded("thirst")) {
            ThirstCompat.init();
        }
        if (ModList.get().isLoaded("polymorph")) {
            PolymorphCompat.init(FMLJavaModLoadingContext.get().getModEventBus());
        }
    }
}
