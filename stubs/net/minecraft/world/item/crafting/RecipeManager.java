package net.minecraft.world.item.crafting;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

// Stand-in for Minecraft's RecipeManager; adding a loaded id replaces that recipe (a reload).
public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public void add(Recipe<?> recipe) { recipes.put(recipe.m_6423_(), recipe); }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> getRecipesFor(RecipeType<T> type, C container, Level level) {
        // Results keep insertion order here; Minecraft sorts them by the result item's description
        // id.
        return recipes.values().stream().filter(recipe -> recipe.m_6671_() == type).map(recipe -> (T) recipe)
                .filter(recipe -> recipe.m_5818_(container, level)).toList();
    }
}
