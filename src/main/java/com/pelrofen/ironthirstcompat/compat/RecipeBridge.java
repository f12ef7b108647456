/*
 * Static meeting point between furnace code and the optional integrations. One integration
 * installs a water predicate and a probe transform, and another installs a recipe Selection. Until
 * they are installed, no stack counts as water, probe returns its input and every selection query
 * answers empty, so callers work without either integration. Selection lookups pass the raw stack
 * through probe first, so only water stacks are transformed before recipe matching.
 */
package com.pelrofen.ironthirstcompat.compat;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RecipeBridge {
    private static Predicate<ItemStack> water = s -> false;
    private static UnaryOperator<ItemStack> probe = s -> s;
    /**
     * Null until installSelection runs; each method below checks for null before using it.
     */
    private static Selection selection;

    private RecipeBridge() {}

    public static void installWater(Predicate<ItemStack> predicate, UnaryOperator<ItemStack> safeProbe) {
        water = predicate;
        probe = safeProbe;
    }
    public static void installSelection(Selection implementation) { selection = implementation; }
    public static boolean isWater(ItemStack stack) { return water.test(stack); }
    /**
     * Non-water stacks pass through unchanged, so the installed probe only sees stacks that the
     * water predicate accepted.
     */
    public static ItemStack probe(ItemStack stack) { return isWater(stack) ? probe.apply(stack) : stack; }
    public static boolean handles(BlockIronFurnaceTileBase tile, ItemStack raw) {
        // True for water input on any tile; for other input, true only when a Selection is
        // installed and the tile is not a generator.
        return isWater(raw) || selection != null && !tile.isGenerator();
    }
    /**
     * An empty outer Optional means no Selection applies, either because none is installed or
     * because the tile is a generator. The inner Optional is the Selection's own answer and may
     * itself be empty.
     */
    public static Optional<Optional<AbstractCookingRecipe>> selected(
            BlockIronFurnaceTileBase tile, int slot, ItemStack raw) {
        return selection == null || tile.isGenerator()
                ? Optional.empty()
                : selection.find(tile, slot, probe(raw));
    }
    public static CompoundTag saveSelection(BlockEntity tile) {
        return selection == null ? new CompoundTag() : selection.save(tile);
    }
    public static void restoreSelection(BlockEntity tile, CompoundTag tag) {
        // Does nothing without a Selection, and the tag is also screened by m_128456_ before
        // restore.
        if (selection != null && !tag.m_128456_()) selection.restore(tile, tag);
    }

    public interface Selection {
        Optional<Optional<AbstractCookingRecipe>> find(
                BlockIronFurnaceTileBase tile, int slot, ItemStack probe);
        CompoundTag save(BlockEntity tile);
        void restore(BlockEntity tile, CompoundTag tag);
    }
}
