/*
 * Wires Iron Furnaces tiles into Polymorph and serves as the RecipeBridge Selection. init hooks
 * common setup on the mod bus and registers client hooks only on the client. Setup then queues
 * work that registers IronRecipeData for any BlockIronFurnaceTileBase, installs the bridge, starts
 * FactoryNetwork and UpgradeSelectionTransfer, and listens for datapack syncs. A static generation
 * counter rises on each datapack sync that has no single target player, and lanes rebuild their
 * data when they see it change.
 */
package com.pelrofen.ironthirstcompat.compat.polymorph;

import com.illusivesoulworks.polymorph.api.PolymorphApi;
import com.pelrofen.ironthirstcompat.compat.RecipeBridge;
import com.pelrofen.ironthirstcompat.compat.polymorph.client.PolymorphClientCompat;

import ironfurnaces.container.furnaces.BlockIronFurnaceContainerBase;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.io.Serializable;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class PolymorphCompat implements RecipeBridge.Selection {
    /**
     * Raised only in onRecipesReloaded; LaneState compares its stored copy with this value.
     */
    private static int recipeGeneration;

    private PolymorphCompat() {}

    public static void init(IEventBus bus) {
        bus.addListener(PolymorphCompat::setup);
        // The client registration runs only on the client distribution.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> ((DistExecutor.SafeRunnable & Serializable)
                PolymorphClientCompat::register));
    }

    private static void setup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            PolymorphApi.common().registerBlockEntity2RecipeData(tile -> tile
                    instanceof BlockIronFurnaceTileBase iron ? new IronRecipeData(iron) : null);
            RecipeBridge.installSelection(new PolymorphCompat());
            FactoryNetwork.init();
            UpgradeSelectionTransfer.init();
            MinecraftForge.EVENT_BUS.addListener(PolymorphCompat::onRecipesReloaded);
        });
    }

    private static void onRecipesReloaded(OnDatapackSyncEvent event) {
        // A null player means the sync went to all players rather than to one joining player.
        if (event.getPlayer() == null) recipeGeneration++;
    }

    static int generation() { return recipeGeneration; }

    /**
     * Empty for a null tile and for a tile whose recipe data is not an IronRecipeData.
     */
    public static Optional<IronRecipeData> data(BlockEntity tile) {
        return tile == null ? Optional.empty()
                : PolymorphApi.common().getRecipeData(tile)
                        .filter(IronRecipeData.class::isInstance)
                        .map(IronRecipeData.class::cast);
    }

    /**
     * Reads the tile from the first entry of f_38839_ through its f_40218_. Returns null when the
     * menu is not an Iron Furnaces menu, when f_38839_ is empty, or when that value is not a
     * furnace tile.
     */
    public static BlockIronFurnaceTileBase tile(AbstractContainerMenu menu) {
        return menu instanceof BlockIronFurnaceContainerBase && !menu.f_38839_.isEmpty()
                && menu.f_38839_.get(0).f_40218_ instanceof BlockIronFurnaceTileBase iron
                ? iron : null;
    }

    @Override
    public Optional<Optional<AbstractCookingRecipe>> find(
            BlockIronFurnaceTileBase tile, int slot, ItemStack raw) {
        // An empty outer Optional means the tile has no IronRecipeData; an empty inner Optional
        // means the lane has no recipe.
        return data(tile).map(data -> data.lookup(slot, raw));
    }

    @Override
    public CompoundTag save(BlockEntity tile) {
        // Writes any Polymorph recipe data, not only IronRecipeData; a null tile or a tile without
        // data yields an empty tag.
        return tile == null ? new CompoundTag()
                : PolymorphApi.common().getRecipeData(tile)
                        .map(data -> data.writeNBT().m_6426_()).orElseGet(CompoundTag::new);
    }

    @Override
    public void restore(BlockEntity tile, CompoundTag tag) {
        // Does nothing for a tile without IronRecipeData; otherwise it loads the tag and then
        // calls m_6596_ on the tile.
        data(tile).ifPresent(data -> {
            data.readNBT(tag);
            tile.m_6596_();
        });
    }
}
