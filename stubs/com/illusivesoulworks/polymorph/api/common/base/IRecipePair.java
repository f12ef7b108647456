package com.illusivesoulworks.polymorph.api.common.base;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// Stand-in for Polymorph's IRecipePair.
public interface IRecipePair extends Comparable<IRecipePair> {
    ResourceLocation getResourceLocation();
    ItemStack getOutput();
}
