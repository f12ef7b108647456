/*
 * Client side of the Polymorph support. register hooks client setup on the mod bus, which then
 * queues two steps: installing a FactoryNetwork receiver and registering IronRecipesWidget for
 * Iron Furnaces screens. The receiver remembers the latest matching snapshot together with the
 * menu that was open when it arrived. snapshot returns that packet only for the very same menu
 * object, so a newly opened screen never sees an old packet.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph.client;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.pelrofen.ironthirstcompat.compat.polymorph.FactoryNetwork;

import ironfurnaces.gui.furnaces.BlockIronFurnaceScreenBase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class PolymorphClientCompat {
    /**
     * A single slot, overwritten by each accepted packet and never cleared. The identity check in
     * snapshot hides it once another menu is open.
     */
    private static FactoryNetwork.Snapshot pending;
    private static AbstractContainerMenu pendingMenu;

    private PolymorphClientCompat() {
    }

    public static void register() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(PolymorphClientCompat::setup);
    }

    private static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            FactoryNetwork.setClientReceiver(packet -> {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                // A packet is kept only when the local player exists and its open menu's f_38840_
                // equals the packet's menu value.
                if (player != null && player.f_36096_.f_38840_ == packet.menu()) {
                    pending = packet;
                    pendingMenu = player.f_36096_;
                }
            });
            // Other screen types get null instead of a widget.
            PolymorphApi.client().registerWidget(screen -> screen instanceof BlockIronFurnaceScreenBase<?> iron
                    ? new IronRecipesWidget(iron) : null);
        });
    }

    static FactoryNetwork.Snapshot snapshot(AbstractContainerMenu menu) {
        return menu == pendingMenu ? pending : null;
    }
}
