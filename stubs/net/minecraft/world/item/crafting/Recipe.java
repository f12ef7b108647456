package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's Recipe.
public interface Recipe<C extends Container> {
    ResourceLocation m_6423_();
    RecipeType<?> m_6671_();
    boolean m_5818_(C container, Level level);
    ItemStack m_8043_(RegistryAccess access);
}
