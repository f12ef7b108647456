/*
 * Keeps outputs as plain records with screen coordinates and only handles clicks; it draws
 * nothing, unlike Polymorph's widget, which renders its buttons.
 */
package com.illusivesoulworks.polymorph.api.client.widget;

import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;

// Stand-in for Polymorph's SelectionWidget: a row of 25x25 outputs centred on its x offset.
public class SelectionWidget {
    public record OutputWidget(ResourceLocation id, int x, int y, boolean highlighted) {
    }

    private final AbstractContainerScreen<?> screen;
    private final Consumer<ResourceLocation> onSelect;
    private List<IRecipePair> recipes = List.of();
    private ResourceLocation highlighted;
    private int xOffset;
    private int yOffset;
    private boolean active;

    public SelectionWidget(AbstractContainerScreen<?> screen, int xOffset, int yOffset, Consumer<ResourceLocation> onSelect) {
        this.screen = screen;
        this.onSelect = onSelect;
        setOffsets(xOffset, yOffset);
    }

    public void setOffsets(int x, int y) {
        xOffset = x;
        yOffset = y;
    }

    public void setActive(boolean active) { this.active = active; }
    public boolean isActive() { return active; }
    public void setRecipeList(Set<IRecipePair> recipes) { this.recipes = List.copyOf(recipes); }
    public void highlightButton(ResourceLocation id) { highlighted = id; }

    public List<OutputWidget> getOutputWidgets() {
        List<OutputWidget> outputs = new ArrayList<>();
        int x = screen.getGuiLeft() + xOffset - recipes.size() * 25 / 2;
        for (IRecipePair recipe : recipes) {
            ResourceLocation id = recipe.getResourceLocation();
            outputs.add(new OutputWidget(id, x + 25 * outputs.size(), screen.getGuiTop() + yOffset, id.equals(highlighted)));
        }
        return outputs;
    }

    public void mouseClicked(double mouseX, double mouseY) {
        for (OutputWidget output : getOutputWidgets()) {
            if (mouseX >= output.x && mouseX < output.x + 25 && mouseY >= output.y && mouseY < output.y + 25) {
                highlighted = output.id;
                onSelect.accept(output.id);
            }
        }
    }
}
