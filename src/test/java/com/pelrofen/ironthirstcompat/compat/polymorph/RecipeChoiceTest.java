/*
 * Tests the server-side recipe choice for iron furnaces through IronRecipeData. They cover which
 * recipe a furnace or a factory lane smelts, which choices are refused, how a choice is saved and
 * read back, and how it behaves across a datapack reload and a tile upgrade. Each test gets a
 * fresh TestWorld with a plain furnace at x 0 and a factory at x 1, and iron ore in any input
 * matches both the nugget and the ingot recipe.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph;

import static com.pelrofen.ironthirstcompat.TestWorld.ore;
import static com.pelrofen.ironthirstcompat.TestWorld.stack;
import static com.pelrofen.ironthirstcompat.TestWorld.water;
import static org.junit.jupiter.api.Assertions.*;

import com.illusivesoulworks.polymorph.api.client.widget.SelectionWidget;
import com.pelrofen.ironthirstcompat.TestWorld;

import ironfurnaces.items.upgrades.ItemUpgrade;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecipeChoiceTest {
    final TestWorld world = new TestWorld();
    final AbstractCookingRecipe nugget = world.nugget;
    final AbstractCookingRecipe ingot = world.ingot;
    final BlockIronFurnaceTileBase furnace = world.furnace(0, null);
    final BlockIronFurnaceTileBase factory = world.furnace(1, "factory");

    @BeforeAll
    static void load() { FMLLoader.load("ironfurnaces", "thirst", "polymorph"); }

    /**
     * orElseThrow fails the test when no IronRecipeData is attached to the tile.
     */
    static IronRecipeData data(BlockIronFurnaceTileBase tile) { return PolymorphCompat.data(tile).orElseThrow(); }

    /**
     * Slot 0 goes through the furnace lookup and any other slot through the factory lookup for
     * that lane. Both use the stack currently in the slot, and an empty result throws.
     */
    static AbstractCookingRecipe recipe(BlockIronFurnaceTileBase tile, int slot) {
        return (slot == 0 ? tile.getRecipe(tile.m_8020_(0)) : tile.getRecipeFactory(slot, tile.m_8020_(slot))).orElseThrow();
    }

    /**
     * Opens a new screen with menu id 1 on each call, so the flags reflect the furnace's current
     * list, one per output in list order.
     */
    List<Boolean> highlighted() {
        return world.open(furnace, 1).getSelectionWidget().getOutputWidgets().stream().map(SelectionWidget.OutputWidget::highlighted).toList();
    }

    @Test
    void theFurnaceSmeltsTheChosenRecipeAndItsListenerSeesIt() {
        furnace.setItem(0, ore());
        // With no choice made, the ingot wins. Both ids are in minecraft, so RecipePair falls back
        // to comparing output ids, and minecraft:iron_ingot sorts before minecraft:iron_nugget.
        assertEquals(ingot, recipe(furnace, 0));
        // Two outputs, ingot first and highlighted.
        assertEquals(List.of(true, false), highlighted());
        // Choosing the nugget changes what the lookup on the next line returns.
        data(furnace).selectRecipe(nugget);
        // One ore through the nugget recipe gives 9 nuggets in output slot 2.
        furnace.smeltItemMult(recipe(furnace, 0), 1);
        assertEquals(9, furnace.m_8020_(2).getCount());
        // Slot 0 was emptied by the smelt, so ore is put back before the screen is reopened.
        furnace.setItem(0, ore());
        // The list order stays ingot, nugget; only the highlight moves to the nugget.
        assertEquals(List.of(false, true), highlighted());
        furnace.setItem(0, ItemStack.f_41583_);
        // With the input empty, a tick is expected to leave no outputs for a newly opened screen.
        data(furnace).tick();
        assertEquals(List.of(), world.open(furnace, 1).getSelectionWidget().getOutputWidgets());
    }

    @Test
    void aRecipeThatDoesNotMatchOrIsOfAnotherTypeIsRefused() {
        furnace.setItem(0, ore());
        // Registers a second recipe under the ingot's id but with a new RecipeType. The test
        // expects choosing that id to be refused; glass is refused because its sand input does not
        // match ore.
        world.recipes.add(new AbstractCookingRecipe(ingot.m_6423_(), new RecipeType<>(), ore(), stack("minecraft:iron_ingot", 1), 100));
        AbstractCookingRecipe glass = world.smelting("minecraft:glass", stack("minecraft:sand", 1), stack("minecraft:glass", 1));
        assertTrue(data(furnace).choose(0, nugget.m_6423_()));
        assertFalse(data(furnace).choose(0, ingot.m_6423_()));
        assertFalse(data(furnace).choose(0, glass.m_6423_()));
        // Refused choices leave the earlier nugget choice in place.
        assertEquals(nugget, recipe(furnace, 0));
    }

    @Test
    void eachFactoryLaneKeepsItsOwnChoice() {
        factory.setItem(8, ore());
        factory.setItem(9, ore());
        // Lanes 8 and 9 hold the same ore, so this checks that lane 8 keeps its ingot default.
        data(factory).choose(9, nugget.m_6423_());
        assertEquals(nugget, recipe(factory, 9));
        assertEquals(ingot, recipe(factory, 8));
        AbstractCookingRecipe purify = world.smelting("thirst:purify_0", water(0), water(2));
        world.smelting("thirst:purify_1", water(1), water(3));
        factory.setItem(10, water(1));
        // Looks up purity-1 water first, so lane 10 has just resolved the same potion item before
        // purity-0 water goes in. The tile caches lookups by Item, and every water is a
        // minecraft:potion.
        recipe(factory, 10);
        factory.setItem(10, water(0));
        // Expects purify_0, not the purify_1 result looked up for the same item a moment before.
        assertEquals(purify, recipe(factory, 10));
    }

    @Test
    void aSavedChoiceIsReadBackAlsoFromTheOlderFlatForm() {
        // The flat form is a tag holding only SelectedRecipe, the key the base data's readNBT
        // reads.
        CompoundTag flat = new CompoundTag();
        flat.m_128359_("SelectedRecipe", "minecraft:ore_nugget");
        for (BlockIronFurnaceTileBase tile : List.of(furnace, factory)) {
            int slot = tile == furnace ? 0 : 9;
            tile.setItem(slot, ore());
            data(tile).choose(slot, nugget.m_6423_());
            // A fresh data object for the same tile, so nothing but the read tag can carry the
            // choice.
            IronRecipeData fresh = new IronRecipeData(tile);
            // The furnace is read from the flat tag, and the factory from whatever its own data
            // writes after choosing lane 9.
            fresh.readNBT(tile == furnace ? flat : data(tile).writeNBT());
            assertEquals(nugget, fresh.lookup(slot, tile.m_8020_(slot)).orElseThrow());
        }
    }

    @Test
    void aReloadRebuildsEachLaneKeepingItsChoice() {
        factory.setItem(9, ore());
        data(factory).choose(9, nugget.m_6423_());
        // A sync for one player must leave the chosen recipe object itself in place; assertSame
        // compares identity.
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(world.player));
        assertSame(nugget, recipe(factory, 9));
        // Registering both ids again creates new recipe objects. The next sync has a null player,
        // which Forge uses for a sync to all players after a reload, and lane 9 must then rebind
        // to the new nugget object by id.
        AbstractCookingRecipe reloaded = world.smelting("minecraft:ore_nugget", ore(), stack("minecraft:iron_nugget", 9));
        world.smelting("minecraft:ore_ingot", ore(), stack("minecraft:iron_ingot", 1));
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
        assertSame(reloaded, recipe(factory, 9));
    }

    @Test
    void anUpgradeKeepsTheChoiceAndOtherHeldItemsSaveNothing() {
        for (BlockIronFurnaceTileBase tile : List.of(furnace, world.furnace(2, null))) {
            tile.setItem(0, ore());
            data(tile).choose(0, nugget.m_6423_());
            // The first furnace is used with ore and the furnace at x 2 with an upgrade item.
            // ItemUpgrade replaces that tile with a new one holding the same items.
            world.player.mainHand = tile == furnace ? ore() : new ItemStack(new ItemUpgrade("ironfurnaces:iron_upgrade"), 1);
            world.player.useItemOn(tile.m_58899_());
            // In the ore case the block entity is swapped for a fresh one with the same config, so
            // the choice could only survive if using ore had saved it.
            if (tile == furnace) world.level.setBlockEntity(new BlockIronFurnaceTileBase(tile.m_58899_(), tile.getCookTimeConfig()));
            world.level.tick();
            BlockIronFurnaceTileBase replaced = (BlockIronFurnaceTileBase) world.level.m_7702_(tile.m_58899_());
            replaced.setItem(0, ore());
            // Fresh tile after ore: ingot by default. Upgraded tile: the nugget choice carried
            // over.
            assertEquals(tile == furnace ? ingot : nugget, recipe(replaced, 0));
        }
    }
}
