package com.illusivesoulworks.polymorph.common.capability;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;
import com.illusivesoulworks.polymorph.common.impl.RecipePair;
import com.mojang.datafixers.util.Pair;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

// Stand-in for Polymorph's block entity recipe data (its three base classes in one).
public abstract class AbstractHighlightedRecipeData<E extends BlockEntity> {
    private final E owner;
    private final Set<ServerPlayer> listeners = new HashSet<>();
    private SortedSet<IRecipePair> recipesList = new TreeSet<>();
    private Recipe<?> selected;
    private ResourceLocation loadedRecipe;
    private boolean failing;

    public AbstractHighlightedRecipeData(E owner) { this.owner = owner; }

    public E getOwner() { return owner; }
    protected abstract NonNullList<ItemStack> getInput();
    public boolean isEmpty() { return getInput().stream().allMatch(ItemStack::m_41619_); }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<C>, C extends Container> Optional<T> getRecipe(RecipeType<T> type, C inv, Level level, List<T> list) {
        getLoadedRecipe().flatMap(id -> level.m_7465_().m_44043_(id)).ifPresent(recipe -> {
            loadedRecipe = null;
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(inv, level)) selected = recipe;
        });
        boolean empty = isEmpty();
        List<T> candidates = empty ? List.of() : list.isEmpty() ? level.m_7465_().getRecipesFor(type, inv, level) : list;
        failing = !empty && candidates.isEmpty();
        if (candidates.isEmpty()) {
            sendRecipesListToListeners(true);
            return Optional.empty();
        }
        recipesList = new TreeSet<>();
        candidates.forEach(recipe -> recipesList.add(new RecipePair(recipe.m_6423_(), recipe.m_8043_(RegistryAccess.f_243945_))));
        ResourceLocation id = candidates.contains(selected) ? selected.m_6423_() : recipesList.first().getResourceLocation();
        selected = candidates.stream().filter(recipe -> recipe.m_6423_().equals(id)).findFirst().orElseThrow();
        sendRecipesListToListeners(false);
        return Optional.of((T) selected);
    }

    public void selectRecipe(Recipe<?> recipe) { selected = recipe; }
    public Optional<? extends Recipe<?>> getSelectedRecipe() { return Optional.ofNullable(selected); }
    public SortedSet<IRecipePair> getRecipesList() { return recipesList; }
    public boolean isFailing() { return failing; }
    public Optional<ResourceLocation> getLoadedRecipe() { return Optional.ofNullable(loadedRecipe); }

    public Pair<SortedSet<IRecipePair>, ResourceLocation> getPacketData() {
        SortedSet<IRecipePair> list = getRecipesList();
        return new Pair<>(list, getSelectedRecipe().<ResourceLocation>map(Recipe::m_6423_)
                .orElse(list.isEmpty() ? null : list.first().getResourceLocation()));
    }

    public void addListener(ServerPlayer player) { listeners.add(player); }
    public Set<ServerPlayer> getListeners() { return listeners; }

    public void sendRecipesListToListeners(boolean empty) {
        Pair<SortedSet<IRecipePair>, ResourceLocation> packet = empty ? new Pair<>(new TreeSet<>(), null) : getPacketData();
        getListeners().forEach(player -> PolymorphApi.common().sendRecipesListS2C(player, packet.getFirst(), packet.getSecond()));
    }

    public CompoundTag writeNBT() {
        CompoundTag tag = new CompoundTag();
        getSelectedRecipe().ifPresent(recipe -> tag.m_128359_("SelectedRecipe", recipe.m_6423_().toString()));
        return tag;
    }

    public void readNBT(CompoundTag tag) {
        if (tag.m_128441_("SelectedRecipe")) loadedRecipe = ResourceLocation.m_135820_(tag.m_128461_("SelectedRecipe"));
    }
}
