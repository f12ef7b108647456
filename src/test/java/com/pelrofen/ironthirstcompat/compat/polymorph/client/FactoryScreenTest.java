/*
 * Drives the client side of recipe choice. Tests open furnace, factory and generator screens,
 * click Polymorph widgets and send lane selections through FactoryNetwork. tick advances the level
 * and then Polymorph's client before the assertions read lists or snapshots. The factory at x 0
 * has lane inputs in slots 7 to 12, and the tests put ore in lanes 8 and 9.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph.client;

import static com.pelrofen.ironthirstcompat.TestWorld.ore;
import static org.junit.jupiter.api.Assertions.*;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.illusivesoulworks.polymorph.api.client.widget.AbstractRecipesWidget;
import com.illusivesoulworks.polymorph.api.client.widget.SelectionWidget.OutputWidget;
import com.pelrofen.ironthirstcompat.TestWorld;
import com.pelrofen.ironthirstcompat.compat.polymorph.FactoryNetwork;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FactoryScreenTest {
    final TestWorld world = new TestWorld();
    final AbstractCookingRecipe nugget = world.nugget;
    final AbstractCookingRecipe ingot = world.ingot;
    final BlockIronFurnaceTileBase factory = world.furnace(0, "factory");

    @BeforeAll
    static void load() { FMLLoader.load("ironfurnaces", "thirst", "polymorph"); }

    /**
     * Level first, then Polymorph's client; called after opening a screen and after clicking.
     */
    void tick() {
        world.level.tick();
        PolymorphApi.client().tick();
    }

    // Clicks the open button of a widget, then its output, if any.
    boolean click(AbstractRecipesWidget on, AbstractRecipesWidget button, int output) {
        // The button's offsets are relative to the screen, so gui left and top are added, plus 1
        // to land inside it. The click goes to the outer widget on, which is expected to route it
        // to the button.
        boolean opened = on.mouseClicked(world.screen.getGuiLeft() + button.getXPos() + 1, world.screen.getGuiTop() + button.getYPos() + 1, 0);
        // Output widgets already carry absolute coordinates, because SelectionWidget adds gui left
        // and top itself, so only 1 is added below.
        List<OutputWidget> outputs = button.getSelectionWidget().getOutputWidgets();
        // If the open click is not taken, no output is clicked; an output below 0 only opens.
        return opened && (output < 0 || on.mouseClicked(outputs.get(output).x() + 1, outputs.get(output).y() + 1, 0));
    }

    @Test
    void aLanesChoiceOnTheScreenReachesThatLaneOnly() throws ReflectiveOperationException {
        factory.setItem(8, ore());
        factory.setItem(9, ore());
        IronRecipesWidget widget = (IronRecipesWidget) world.open(factory, 1);
        tick();
        // lanes is private, so it is read by reflection.
        Field lanes = IronRecipesWidget.class.getDeclaredField("lanes");
        lanes.setAccessible(true);
        // Entry 2 is the third lane from slot 7, the widget for lane 9.
        AbstractRecipesWidget lane = (AbstractRecipesWidget) ((List<?>) lanes.get(widget)).get(2);
        assertEquals(List.of(true, false), lane.getSelectionWidget().getOutputWidgets().stream().map(OutputWidget::highlighted).toList());
        // Output 1 is the nugget, second in the list after the ingot.
        assertTrue(click(widget, lane, 1));
        tick();
        // The snapshot of the client menu holds one tag per lane, keyed by slot number as text;
        // selected holds the recipe id as a string.
        FactoryNetwork.Snapshot shown = PolymorphClientCompat.snapshot(Minecraft.m_91087_().f_91074_.f_36096_);
        assertEquals(nugget.m_6423_().toString(), shown.lanes().m_128469_("9").m_128461_("selected"));
        // On the server tile only lane 9 changed; lane 8 keeps the ingot.
        assertEquals(nugget, factory.getRecipeFactory(9, factory.m_8020_(9)).orElseThrow());
        assertEquals(ingot, factory.getRecipeFactory(8, factory.m_8020_(8)).orElseThrow());
    }

    @Test
    void aSelectionIsRefusedForAnotherMenuSlotModeOrAFarPlayer() {
        factory.setItem(9, ore());
        world.open(factory, 1);
        BlockPos pos = factory.m_58899_();
        // Every select call below must be refused. This one names menu id 2 while the open menu
        // has id 1.
        FactoryNetwork.select(2, pos, 9, nugget.m_6423_());
        // Slot 6 is the generator fuel slot, not a factory lane.
        FactoryNetwork.select(1, pos, 6, nugget.m_6423_());
        // Slot 13 is the first factory output, past lanes 7 to 12.
        FactoryNetwork.select(1, pos, 13, nugget.m_6423_());
        // At x 9 the player is expected to be out of the menu's reach; x goes back to 0 after the
        // call.
        world.player.x = 9;
        FactoryNetwork.select(1, pos, 9, nugget.m_6423_());
        world.player.x = 0;
        // Without the augment the tile is in plain furnace mode, so a lane selection has no
        // factory to reach; the augment goes back afterwards.
        ItemStack augment = factory.m_8020_(3);
        factory.setItem(3, ItemStack.f_41583_);
        FactoryNetwork.select(1, pos, 9, nugget.m_6423_());
        factory.setItem(3, augment);
        // The open menu now belongs to the factory at x 1, so a selection naming the first
        // factory's pos must be refused.
        world.open(world.furnace(1, "factory"), 1);
        FactoryNetwork.select(1, pos, 9, nugget.m_6423_());
        // The player's own inventory menu, which has id 0, is not a furnace menu.
        world.player.f_36096_ = world.player.inventoryMenu;
        FactoryNetwork.select(0, pos, 9, nugget.m_6423_());
        // All seven selections were refused, so lane 9 keeps the ingot default.
        assertEquals(ingot, factory.getRecipeFactory(9, factory.m_8020_(9)).orElseThrow());
    }

    @Test
    void theFurnacesOwnWidgetChoosesWhatItSmeltsAndAGeneratorsAcceptsNothing() {
        BlockIronFurnaceTileBase furnace = world.furnace(1, null), generator = world.furnace(2, "generator");
        furnace.setItem(0, ore());
        AbstractRecipesWidget widget = world.open(furnace, 1);
        // Output 1 is the nugget, so one ore smelts into 9 nuggets.
        assertTrue(click(widget, widget, 1));
        furnace.smeltItemMult(furnace.getRecipe(furnace.m_8020_(0)).orElseThrow(), 1);
        assertEquals(9, furnace.m_8020_(2).getCount());
        generator.setItem(0, ore());
        widget = world.open(generator, 2);
        // A generator lists no outputs even with ore in slot 0; in generator mode the menu keeps
        // slots 0 to 2 inactive.
        assertEquals(List.of(), widget.getSelectionWidget().getOutputWidgets());
        // output -1 tries only the open click, which must fail.
        assertFalse(click(widget, widget, -1));
    }
}
