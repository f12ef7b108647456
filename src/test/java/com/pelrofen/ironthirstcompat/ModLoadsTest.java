/*
 * Checks that loading the ironfurnaces, thirst and polymorph mods together sets up all three
 * integrations. A plain furnace must get IronRecipeData as its Polymorph recipe data, and purity-0
 * water must count as water for RecipeBridge. Opening the furnace's screen must yield an
 * IronRecipesWidget.
 */
package com.pelrofen.ironthirstcompat;

import static org.junit.jupiter.api.Assertions.*;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.pelrofen.ironthirstcompat.compat.RecipeBridge;
import com.pelrofen.ironthirstcompat.compat.polymorph.IronRecipeData;
import com.pelrofen.ironthirstcompat.compat.polymorph.client.IronRecipesWidget;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;

class ModLoadsTest {
    @Test
    void modLoadsWithItsSetups() {
        FMLLoader.load("ironfurnaces", "thirst", "polymorph");
        TestWorld world = new TestWorld();
        BlockIronFurnaceTileBase furnace = world.furnace(0, null);

        assertInstanceOf(IronRecipeData.class, PolymorphApi.common().getRecipeData(furnace).orElseThrow());
        assertTrue(RecipeBridge.isWater(TestWorld.water(0)));
        assertInstanceOf(IronRecipesWidget.class, world.open(furnace, 1));
    }
}
