package com.illusivesoulworks.polymorph.client.recipe.widget;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

// Stand-in for Polymorph's FurnaceRecipesWidget: its output is menu slot 2.
public class FurnaceRecipesWidget extends PersistentRecipesWidget {
    public FurnaceRecipesWidget(AbstractContainerScreen<?> containerScreen) { super(containerScreen); }

    public Slot getOutputSlot() { return containerScreen.m_6262_().m_38853_(2); }
}
