package net.minecraft.world.item.crafting;

// Stand-in for Minecraft's RecipeType.
public final class RecipeType<T extends Recipe<?>> {
    /**
     * Typed on AbstractCookingRecipe, where Minecraft's uses SmeltingRecipe.
     */
    public static final RecipeType<AbstractCookingRecipe> SMELTING = new RecipeType<>();
}
