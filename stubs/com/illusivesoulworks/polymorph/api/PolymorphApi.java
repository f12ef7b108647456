package com.illusivesoulworks.polymorph.api;

import com.illusivesoulworks.polymorph.api.client.base.ITickingRecipesWidget;
import com.illusivesoulworks.polymorph.api.client.widget.AbstractRecipesWidget;
import com.illusivesoulworks.polymorph.api.common.base.IRecipePair;
import com.illusivesoulworks.polymorph.client.recipe.widget.PersistentRecipesWidget;
import com.illusivesoulworks.polymorph.common.capability.AbstractHighlightedRecipeData;

import java.util.*;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

// Stand-in for Polymorph: recipe data of block entities, its packets, the client's widget.
public final class PolymorphApi {
    private static final Common COMMON = new Common();
    private static final Client CLIENT = new Client();

    public static Common common() { return COMMON; }
    public static Client client() { return CLIENT; }

    public static final class Common {
        private final List<Function<BlockEntity, AbstractHighlightedRecipeData<?>>> factories = new ArrayList<>();
        private final Map<BlockEntity, AbstractHighlightedRecipeData<?>> data = new WeakHashMap<>();

        public void registerBlockEntity2RecipeData(Function<BlockEntity, AbstractHighlightedRecipeData<?>> factory) { factories.add(factory); }

        public Optional<AbstractHighlightedRecipeData<?>> getRecipeData(BlockEntity entity) {
            return Optional.ofNullable(data.computeIfAbsent(entity, key -> factories.stream()
                    .map(factory -> factory.apply(key)).filter(Objects::nonNull).findFirst().orElse(null)));
        }

        private Optional<AbstractHighlightedRecipeData<?>> menuData(ServerPlayer player) {
            return player.f_36096_.f_38839_.stream().map(slot -> slot.f_40218_).filter(BlockEntity.class::isInstance)
                    .findFirst().flatMap(entity -> getRecipeData((BlockEntity) entity));
        }

        public Common getPacketDistributor() { return this; }

        public void sendRecipesListS2C(ServerPlayer player, SortedSet<IRecipePair> recipes, ResourceLocation selected) {
            // Here the list goes straight to the open widget, and only for the integrated server's
            // player; the real distributor sends a network packet.
            if (player == Minecraft.m_91087_().serverPlayer && CLIENT.widget != null) CLIENT.widget.setRecipesList(recipes, selected);
        }

        public void selectPersistentRecipe(ServerPlayer player, ResourceLocation id) {
            player.m_9236_().m_7465_().m_44043_(id).ifPresent(recipe -> menuData(player).ifPresent(recipeData -> recipeData.selectRecipe(recipe)));
        }
    }

    public static final class Client {
        private final List<Function<AbstractContainerScreen<?>, AbstractRecipesWidget>> factories = new ArrayList<>();
        private AbstractRecipesWidget widget;

        public void registerWidget(Function<AbstractContainerScreen<?>, AbstractRecipesWidget> factory) { factories.add(factory); }

        // A screen opens: the first widget made for it starts; a persistent one listens to its block entity's data.
        public AbstractRecipesWidget open(AbstractContainerScreen<?> screen) {
            widget = factories.stream().map(factory -> factory.apply(screen)).filter(Objects::nonNull).findFirst().orElse(null);
            ServerPlayer player = Minecraft.m_91087_().serverPlayer;
            if (widget != null) widget.initChildWidgets();
            if (widget instanceof PersistentRecipesWidget) COMMON.menuData(player).ifPresent(recipeData -> recipeData.addListener(player));
            return widget;
        }

        // A client tick.
        public void tick() {
            if (widget instanceof ITickingRecipesWidget ticking) ticking.tick();
        }
    }
}
