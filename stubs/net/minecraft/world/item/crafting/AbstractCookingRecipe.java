package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's AbstractCookingRecipe; a tagged ingredient needs the same tag.
public class AbstractCookingRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final RecipeType<?> type;
    private final ItemStack ingredient;
    private final ItemStack result;
    private final int cookingTime;

    public AbstractCookingRecipe(ResourceLocation id, RecipeType<?> type, ItemStack ingredient, ItemStack result, int cookingTime) {
        this.id = id;
        this.type = type;
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    public boolean m_5818_(Container container, Level level) {
        ItemStack input = container.m_8020_(0);
        // Minecraft instead tests slot 0 against an Ingredient, which matches by item and ignores
        // the tag.
        return ingredient.m_41783_() == null ? ItemStack.m_41656_(input, ingredient) : ItemStack.m_41728_(input, ingredient);
    }

    public ResourceLocation m_6423_() { return id; }
    public RecipeType<?> m_6671_() { return type; }
    public ItemStack m_8043_(RegistryAccess access) { return result; }
    public int m_43753_() { return cookingTime; }
}
