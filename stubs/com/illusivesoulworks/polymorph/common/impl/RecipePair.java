package com.illusivesoulworks.polymorph.common.impl;

import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// Stand-in for Polymorph's RecipePair: ids outside "minecraft" first, then by output and id.
public record RecipePair(ResourceLocation getResourceLocation, ItemStack getOutput) implements IRecipePair {
    public int compareTo(IRecipePair other) {
        boolean vanilla = getResourceLocation.namespace().equals("minecraft");
        if (vanilla != other.getResourceLocation().namespace().equals("minecraft")) return vanilla ? 1 : -1;
        int compare = getOutput.m_41720_().toString().compareTo(other.getOutput().m_41720_().toString());
        if (compare == 0) compare = getOutput.getCount() - other.getOutput().getCount();
        return compare != 0 ? compare : getResourceLocation.toString().compareTo(other.getResourceLocation().toString());
    }
}
