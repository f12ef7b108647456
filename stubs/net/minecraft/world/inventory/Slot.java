package net.minecraft.world.inventory;

import net.minecraft.world.Container;

// Stand-in for Minecraft's Slot.
public class Slot {
    public final Container f_40218_;
    public final int f_40220_;
    public final int f_40221_;

    /**
     * Takes no slot index, unlike Minecraft's Slot.
     */
    public Slot(Container container, int x, int y) {
        this.f_40218_ = container;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public boolean m_6659_() { return true; }
}
