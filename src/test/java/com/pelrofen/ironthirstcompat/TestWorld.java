/*
 * Builds a one-player world for the tests. It holds a RecipeManager that the server level is built
 * on, two smelting recipes that both take one iron ore, furnace tiles placed on that level, and a
 * client player beside the server one. Tests create one TestWorld per test instance and then place
 * furnaces. Calling open gives the Polymorph widget for a furnace screen, and the last opened
 * screen stays in screen so that clicks can be turned into screen coordinates.
 */
package com.pelrofen.ironthirstcompat;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.illusivesoulworks.polymorph.api.client.widget.AbstractRecipesWidget;

import ironfurnaces.container.furnaces.BlockIronFurnaceContainerBase;
import ironfurnaces.gui.furnaces.BlockIronFurnaceScreenBase;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.ForgeConfigSpec;

// A single-player world: the integrated server's level and player, joined by this process's client.
public final class TestWorld {
    /**
     * Passed to the level and filled by smelting, so every recipe a test registers through
     * smelting lands here.
     */
    public final RecipeManager recipes = new RecipeManager();
    public final ServerLevel level = new ServerLevel(recipes);
    public final ServerPlayer player = new ServerPlayer(level);
    /**
     * Field initialisers run in textual order, so recipes is already built when smelting adds to
     * it. Both recipes match one iron ore, which is what makes a choice between nuggets and an
     * ingot visible.
     */
    public final AbstractCookingRecipe nugget = smelting("minecraft:ore_nugget", ore(), stack("minecraft:iron_nugget", 9));
    public final AbstractCookingRecipe ingot = smelting("minecraft:ore_ingot", ore(), stack("minecraft:iron_ingot", 1));
    /**
     * Set by open; FactoryScreenTest reads its gui left and top to place clicks.
     */
    public AbstractContainerScreen<?> screen;

    public TestWorld() {
        // Every furnace sits at y 64 and z 0, so after this only the player's x separates player
        // from furnace; FactoryScreenTest changes x to test reach.
        player.y = 64;
        // The server player receives the selections, and the LocalPlayer stored on the next line
        // is the one whose f_36096_ open later sets to the client-side menu.
        Minecraft.m_91087_().serverPlayer = player;
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(level);
    }

    public static ItemStack stack(String item, int count) { return new ItemStack(Item.byId(item), count); }
    public static ItemStack ore() { return stack("minecraft:iron_ore", 1); }

    /**
     * Each call builds a new minecraft:potion stack tagged with Potion minecraft:water and the
     * given Purity. WaterPurity accepts a potion only with that Potion value, so both tags are
     * needed.
     */
    public static ItemStack water(int purity) {
        ItemStack water = stack("minecraft:potion", 1);
        water.m_41784_().m_128359_("Potion", "minecraft:water");
        water.m_41784_().putInt("Purity", purity);
        return water;
    }

    /**
     * Registers the recipe as well as returning it, always with cook time 200. With the 160-tick
     * config, the tile's speed then works out as 160 / (200 / 200) = 160.
     */
    public AbstractCookingRecipe smelting(String id, ItemStack input, ItemStack result) {
        AbstractCookingRecipe recipe = new AbstractCookingRecipe(ResourceLocation.m_135820_(id), RecipeType.SMELTING, input, result, 200);
        recipes.add(recipe);
        return recipe;
    }

    // An iron furnace (160 ticks) at (x, 64, 0); a "factory" or "generator" augment sets its mode.
    public BlockIronFurnaceTileBase furnace(int x, String augment) {
        BlockIronFurnaceTileBase furnace = new BlockIronFurnaceTileBase(new BlockPos(x, 64, 0), new ForgeConfigSpec.IntValue(160));
        // The augment id is built from the name, and the tile checks the full id, so only
        // "factory" and "generator" change the mode; null leaves slot 3 empty and the tile a plain
        // furnace.
        if (augment != null) furnace.setItem(3, stack("ironfurnaces:augment_" + augment, 1));
        // Placing the tile on the level lets level lookups by position and the player's useItemOn
        // find it.
        level.setBlockEntity(furnace);
        return furnace;
    }

    // The player opens the furnace's menu (on both sides) and its screen; Polymorph gives the screen's widget.
    public AbstractRecipesWidget open(BlockIronFurnaceTileBase furnace, int menuId) {
        // The server menu and the client menu are separate objects over the same tile with the
        // same menuId. FactoryNetwork.select calls must name this id to be accepted.
        player.f_36096_ = new BlockIronFurnaceContainerBase(menuId, furnace);
        BlockIronFurnaceContainerBase menu = new BlockIronFurnaceContainerBase(menuId, furnace);
        Minecraft.m_91087_().f_91074_.f_36096_ = menu;
        // screen is assigned inside the argument, before Polymorph opens it, so it is set even if
        // open throws.
        return PolymorphApi.client().open(screen = new BlockIronFurnaceScreenBase<>(menu));
    }
}
