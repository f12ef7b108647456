/*
 * Checks how Thirst water containers cook in iron furnaces with only ironfurnaces and thirst
 * loaded. Each purity has its own recipe: purify_0 turns purity 0 into 2, and purify_1 turns 1
 * into 3. Every water is the same potion item, so the tests expect lookups, speed and batch output
 * to follow the stack's tag, where the tile caches recipes per Item.
 */
package com.pelrofen.ironthirstcompat.mixin;

import static com.pelrofen.ironthirstcompat.TestWorld.ore;
import static com.pelrofen.ironthirstcompat.TestWorld.stack;
import static com.pelrofen.ironthirstcompat.TestWorld.water;
import static org.junit.jupiter.api.Assertions.*;

import com.pelrofen.ironthirstcompat.TestWorld;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ThirstWaterTest {
    final TestWorld world = new TestWorld();
    /**
     * Both recipes use TestWorld's cook time of 200.
     */
    final AbstractCookingRecipe purify0 = world.smelting("thirst:purify_0", water(0), water(2));
    final AbstractCookingRecipe purify1 = world.smelting("thirst:purify_1", water(1), water(3));
    final BlockIronFurnaceTileBase furnace = world.furnace(0, null);
    final BlockIronFurnaceTileBase factory = world.furnace(1, "factory");

    @BeforeAll
    static void load() { FMLLoader.load("ironfurnaces", "thirst"); }

    @Test
    void waterFindsItsOwnPurityRecipeWhateverWasLookedUpBefore() {
        // The order 1, 0, 1 makes every lookup follow one for another purity, so a recipe cached
        // from the previous stack fails the assert.
        for (int purity : new int[] {1, 0, 1}) {
            furnace.setItem(0, water(purity));
            factory.setItem(9, water(purity));
            AbstractCookingRecipe expected = purity == 0 ? purify0 : purify1;
            assertEquals(expected, furnace.getRecipe(furnace.m_8020_(0)).orElseThrow());
            assertTrue(furnace.hasRecipe(furnace.m_8020_(0)));
            assertEquals(expected, factory.getRecipeFactory(9, factory.m_8020_(9)).orElseThrow());
        }
        // A non-water item must still resolve after the water lookups.
        furnace.setItem(0, ore());
        assertEquals(world.nugget, furnace.getRecipe(furnace.m_8020_(0)).orElseThrow());
    }

    @Test
    void waterCooksForTheFurnacesTimeScaledByItsRecipe() {
        furnace.setItem(0, water(0));
        factory.setItem(9, water(1));
        // 160 config ticks / (200 / 200 recipe cook time) = 160, for the furnace and for factory
        // lane 9.
        assertEquals(160, furnace.getSpeed());
        assertEquals(160, factory.getFactorySpeed(9));
    }

    @Test
    void batchSmeltingKeepsTheResultsTagAndMovesTheFurnacesCounts() {
        furnace.setItem(0, water(0));
        // One stack grown by 2 gives three purity-0 waters.
        furnace.m_8020_(0).grow(2);
        factory.setItem(9, water(0));
        // A div of 2 caps the batch at two of the three: min(2, (64 - 0) / 1, 3) = 2.
        furnace.smeltItemMult(purify0, 2);
        factory.smeltFactoryItemMult(purify0, 9, 2);
        // 3 - 2 leaves 1 in the input, and slot 2 holds 2 waters because each result is one item.
        assertEquals(1, furnace.m_8020_(0).getCount());
        assertEquals(2, furnace.m_8020_(2).getCount());
        // The output must keep the result's Potion and Purity tag, not only its item.
        assertEquals(water(2).m_41783_(), furnace.m_8020_(2).m_41783_());
        // Lane 9's output is slot 15, which is 9 + 6.
        assertEquals(water(2).m_41783_(), factory.m_8020_(15).m_41783_());
    }

    @Test
    void aNullRecipeOrAnEmptyOutputIsLeftAlone() {
        // A null recipe returns before anything is read.
        furnace.smeltItemMult(null, 1);
        // Slot 0 is empty, so the amount moved is min(1, 64, 0) = 0 and slot 2 gets an untagged
        // stack.
        furnace.smeltItemMult(purify0, 1);
        assertNull(furnace.m_8020_(2).m_41783_());
    }

    @Test
    void cookingRecipesTagUntaggedWaterContainersOnly() {
        // Matching the ingot recipe runs against each input; the test expects only water
        // containers to gain a tag.
        List<ItemStack> inputs = List.of(stack("minecraft:water_bucket", 1), stack("thirst:terracotta_water_bowl", 1), ore());
        inputs.forEach(input -> world.ingot.m_5818_(new SimpleContainer(input), world.level));
        // The bucket and the terracotta bowl must now carry a tag for which m_128456_ holds; the
        // ore stays without one.
        assertTrue(inputs.get(0).m_41783_().m_128456_());
        assertTrue(inputs.get(1).m_41783_().m_128456_());
        assertNull(inputs.get(2).m_41783_());
    }
}
