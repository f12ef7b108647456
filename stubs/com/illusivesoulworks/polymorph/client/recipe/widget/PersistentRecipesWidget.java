package com.illusivesoulworks.polymorph.client.recipe.widget;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.illusivesoulworks.polymorph.api.client.widget.AbstractRecipesWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;

// Stand-in for Polymorph's PersistentRecipesWidget: its choice goes to the server.
public abstract class PersistentRecipesWidget extends AbstractRecipesWidget {
    public PersistentRecipesWidget(AbstractContainerScreen<?> containerScreen) { super(containerScreen); }

    /**
     * Calls the server side directly here, with no packet, unlike the real widget.
     */
    public void selectRecipe(ResourceLocation id) { PolymorphApi.common().selectPersistentRecipe(Minecraft.m_91087_().serverPlayer, id); }
}
