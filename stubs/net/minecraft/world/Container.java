package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

// Stand-in for Minecraft's Container.
public interface Container {
    ItemStack m_8020_(int slot);
    int m_6643_();
}
