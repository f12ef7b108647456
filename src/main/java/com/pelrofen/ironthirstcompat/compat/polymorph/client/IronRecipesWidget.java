/*
 * Polymorph recipe widget for every Iron Furnaces screen. For furnace menus it hands drawing,
 * clicks and selection to a stock FurnaceRecipesWidget. For factory menus it drives six
 * LaneWidgets, one per input slot from 7 to 12, and generators show nothing. Lane choices come
 * from FactoryNetwork snapshots fetched through PolymorphClientCompat.snapshot. tick pushes each
 * new snapshot into the lanes once, and a lane pick is sent back with FactoryNetwork.select.
 * render calls tick itself, so a snapshot shows up as soon as it arrives.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph.client;

import com.illusivesoulworks.polymorph.api.client.base.ITickingRecipesWidget;
import com.illusivesoulworks.polymorph.api.client.widget.AbstractRecipesWidget;
import com.illusivesoulworks.polymorph.api.client.widget.SelectionWidget;
import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;
import com.illusivesoulworks.polymorph.client.recipe.widget.FurnaceRecipesWidget;
import com.illusivesoulworks.polymorph.client.recipe.widget.PersistentRecipesWidget;
import com.illusivesoulworks.polymorph.common.impl.RecipePair;
import com.pelrofen.ironthirstcompat.compat.polymorph.FactoryNetwork;

import ironfurnaces.container.furnaces.BlockIronFurnaceContainerBase;
import ironfurnaces.gui.furnaces.BlockIronFurnaceScreenBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Polymorph widget for Iron Furnaces screens: ordinary recipes for furnaces, one selector per factory lane. */
public final class IronRecipesWidget extends PersistentRecipesWidget implements ITickingRecipesWidget {
    private final BlockIronFurnaceScreenBase<?> screen;
    private final BlockIronFurnaceContainerBase menu;
    private final FurnaceRecipesWidget ordinary;
    private final List<LaneWidget> lanes = new ArrayList<>();
    /**
     * Last snapshot pushed into the lanes. It is compared by identity, so the same packet is never
     * applied twice.
     */
    private FactoryNetwork.Snapshot applied;

    IronRecipesWidget(BlockIronFurnaceScreenBase<?> screen) {
        super(screen);
        this.screen = screen;
        this.menu = screen.m_6262_();
        this.ordinary = new FurnaceRecipesWidget(screen);
        // Six lanes, for slots 7 to 12 inclusive.
        for (int slot = 7; slot <= 12; slot++) {
            this.lanes.add(new LaneWidget(slot));
        }
    }

    @Override
    public void initChildWidgets() {
        this.ordinary.initChildWidgets();
        this.lanes.forEach(LaneWidget::initChildWidgets);
        // Resetting to null makes the following tick replay the current snapshot into the freshly
        // built child widgets.
        this.applied = null;
        tick();
    }

    @Override
    public void tick() {
        // Lanes are switched off, and no snapshot is read, unless the menu is a factory and not a
        // generator.
        if (!this.menu.getIsFactory() || this.menu.getIsGenerator()) {
            this.lanes.forEach(lane -> lane.getSelectionWidget().setActive(false));
            return;
        }
        FactoryNetwork.Snapshot packet = PolymorphClientCompat.snapshot(this.menu);
        // The snapshot must be a new object, its menu value must equal this menu's f_38840_, and
        // its position must equal the menu's position. A packet for a different container is
        // therefore ignored.
        if (packet != null && packet != this.applied && packet.menu() == this.menu.f_38840_
                && packet.pos().equals(this.menu.getPos())) {
            for (LaneWidget lane : this.lanes) {
                // Each lane reads the sub-tag named after its slot number, so slot 9 reads "9".
                lane.update(packet.lanes().m_128469_(Integer.toString(lane.slot)));
            }
            this.applied = packet;
        }
    }

    @Override
    public void selectRecipe(ResourceLocation id) {
        // Only furnaces use the shared widget for selection; factory lanes select through their
        // own LaneWidget.selectRecipe.
        if (this.menu.getIsFurnace()) {
            this.ordinary.selectRecipe(id);
        }
    }

    @Override
    public void highlightRecipe(ResourceLocation id) {
        if (this.menu.getIsFurnace()) {
            this.ordinary.highlightRecipe(id);
        }
    }

    @Override
    public void setRecipesList(Set<IRecipePair> recipes, ResourceLocation selected) {
        // Always forwarded to the furnace widget; lanes take their lists from snapshots instead.
        this.ordinary.setRecipesList(recipes, selected);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        tick();
        if (this.menu.getIsGenerator()) {
            return;
        }
        if (this.menu.getIsFurnace()) {
            this.ordinary.render(graphics, mouseX, mouseY, partialTick);
        } else if (this.menu.getIsFactory()) {
            for (LaneWidget lane : this.lanes) {
                if (lane.active()) {
                    lane.render(graphics, mouseX, mouseY, partialTick);
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.menu.getIsGenerator()) {
            return false;
        }
        if (this.menu.getIsFurnace()) {
            return this.ordinary.mouseClicked(mouseX, mouseY, button);
        }
        // If any visible lane already has its popup open, that lane alone gets the click and its
        // result is returned.
        for (LaneWidget lane : this.lanes) {
            if (lane.active() && lane.getSelectionWidget().isActive()) {
                return lane.mouseClicked(mouseX, mouseY, button);
            }
        }
        // Otherwise the first visible lane that accepts the click wins, and every other lane's
        // popup is switched off so only one shows.
        for (LaneWidget lane : this.lanes) {
            if (lane.active() && lane.mouseClicked(mouseX, mouseY, button)) {
                for (LaneWidget other : this.lanes) {
                    if (other != lane) {
                        other.getSelectionWidget().setActive(false);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public Slot getOutputSlot() {
        // These accessors report the furnace widget's values; lanes compute their own position and
        // output slot.
        return this.ordinary.getOutputSlot();
    }

    @Override
    public SelectionWidget getSelectionWidget() {
        return this.ordinary.getSelectionWidget();
    }

    @Override
    public int getXPos() {
        return this.ordinary.getXPos();
    }

    @Override
    public int getYPos() {
        return this.ordinary.getYPos();
    }

    private final class LaneWidget extends AbstractRecipesWidget {
        final int slot;

        LaneWidget(int slot) {
            super(screen);
            this.slot = slot;
        }

        boolean active() {
            return menu.m_38853_(this.slot).m_6659_();
        }

        @Override
        public Slot getOutputSlot() {
            // The output slot sits six slots after the lane's input, so slot 7 maps to 13 and slot
            // 12 to 18.
            return menu.m_38853_(this.slot + 6);
        }

        @Override
        public int getXPos() {
            return menu.m_38853_(this.slot).f_40220_;
        }

        @Override
        public int getYPos() {
            // The anchor is 22 pixels above the input slot's y value.
            return menu.m_38853_(this.slot).f_40221_ - 22;
        }

        @Override
        public void selectRecipe(ResourceLocation id) {
            // Sends the menu's f_38840_, its position, this lane's slot and the chosen id through
            // FactoryNetwork.
            FactoryNetwork.select(menu.f_38840_, menu.getPos(), this.slot, id);
        }

        void update(CompoundTag tag) {
            // TreeSet orders the pairs by their own ordering and drops any pair that compares
            // equal to one already added.
            TreeSet<IRecipePair> recipes = new TreeSet<>();
            // Each compound in "choices" supplies an "id" string and an "output" stack tag. An
            // entry whose id parses to null is skipped.
            for (Tag entry : tag.m_128437_("choices", 10)) {
                CompoundTag choice = (CompoundTag) entry;
                ResourceLocation id = ResourceLocation.m_135820_(choice.m_128461_("id"));
                if (id != null) {
                    recipes.add(new RecipePair(id, ItemStack.m_41712_(choice.m_128469_("output"))));
                }
            }
            // The selected id may parse to null when the tag holds none.
            this.setRecipesList(recipes, ResourceLocation.m_135820_(tag.m_128461_("selected")));
            // With fewer than two choices there is nothing to pick between, so the popup is
            // switched off.
            if (recipes.size() < 2) {
                this.selectionWidget.setActive(false);
            }
        }

        @Override
        public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Each output widget counts as 25 pixels, plus 1. Three outputs give (75 + 1) / 2 =
            // 38.
            int halfWidth = (this.selectionWidget.getOutputWidgets().size() * 25 + 1) / 2;
            // The center is clamped between halfWidth and the screen's f_96543_ minus halfWidth.
            // With halfWidth 38 and an absolute slot x of 10, the center becomes 38.
            int center = Math.max(halfWidth, Math.min(screen.f_96543_ - halfWidth, screen.getGuiLeft() + getXPos()));
            // The top edge is placed 26 above the anchor, which is 48 above the slot, but never
            // less than 2.
            int top = Math.max(2, screen.getGuiTop() + getYPos() - 26);
            // The absolute center and top are turned back into offsets relative to the GUI origin.
            this.selectionWidget.setOffsets(center - screen.getGuiLeft(), top - screen.getGuiTop());
            super.render(graphics, mouseX, mouseY, partialTick);
        }
    }
}
