package com.illusivesoulworks.polymorph.api.client.widget;

import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;

import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;

// Stand-in for Polymorph's AbstractRecipesWidget: a 16x16 button above the output opens the selection.
public abstract class AbstractRecipesWidget {
    protected final AbstractContainerScreen<?> containerScreen;
    protected SelectionWidget selectionWidget;
    private boolean buttonVisible;

    public AbstractRecipesWidget(AbstractContainerScreen<?> containerScreen) { this.containerScreen = containerScreen; }

    public void initChildWidgets() { selectionWidget = new SelectionWidget(containerScreen, getXPos() + 8, getYPos() - 26, this::selectRecipe); }
    public abstract void selectRecipe(ResourceLocation id);
    public void highlightRecipe(ResourceLocation id) { selectionWidget.highlightButton(id); }

    public void setRecipesList(Set<IRecipePair> recipes, ResourceLocation selected) {
        selectionWidget.setRecipeList(recipes);
        buttonVisible = recipes.size() > 1;
        highlightRecipe(selected);
    }

    /**
     * Draws nothing in this stub; the real widget draws its button and the selection list.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = containerScreen.getGuiLeft() + getXPos(), y = containerScreen.getGuiTop() + getYPos();
        if (buttonVisible && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
            selectionWidget.setActive(!selectionWidget.isActive());
            return true;
        }
        if (!selectionWidget.isActive()) return false;
        selectionWidget.mouseClicked(mouseX, mouseY);
        selectionWidget.setActive(false);
        return true;
    }

    public abstract Slot getOutputSlot();
    public SelectionWidget getSelectionWidget() { return selectionWidget; }
    public int getXPos() { return getOutputSlot().f_40220_; }
    public int getYPos() { return getOutputSlot().f_40221_ - 22; }
}
