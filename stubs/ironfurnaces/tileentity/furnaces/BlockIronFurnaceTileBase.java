/*
 * Cooks nothing by itself: items move only through the smelt calls, unlike the real tile, which
 * burns fuel and cooks on each tick.
 */
package ironfurnaces.tileentity.furnaces;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.ForgeConfigSpec;

import org.jetbrains.annotations.Nullable;

// Stand-in for Iron Furnaces' furnace tile: furnace slots 0 (input), 1, 2 (output); augments 3..5 (slot 3 sets the
// factory or generator mode); generator fuel 6; factory inputs 7..12 into 13..18. As the real one, it caches recipes
// per Item, times cooking with an NBT-less stack and makes batch output without the result's tag.
public class BlockIronFurnaceTileBase extends BlockEntity implements Container {
    public int[] factoryCookTime = new int[6];
    public RecipeType<? extends AbstractCookingRecipe> recipeType = RecipeType.SMELTING;
    private final ItemStack[] items = new ItemStack[19];
    private final ForgeConfigSpec.IntValue cookTimeConfig;
    private final Map<Item, Optional<AbstractCookingRecipe>> cache = new HashMap<>();

    public BlockIronFurnaceTileBase(BlockPos pos, ForgeConfigSpec.IntValue cookTimeConfig) {
        super(pos);
        this.cookTimeConfig = cookTimeConfig;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public ItemStack m_8020_(int slot) { return items[slot]; }
    public int m_6643_() { return items.length; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public boolean isFactory() { return m_8020_(3).m_41720_().toString().equals("ironfurnaces:augment_factory"); }
    public boolean isGenerator() { return m_8020_(3).m_41720_().toString().equals("ironfurnaces:augment_generator"); }
    public boolean isFurnace() { return !isFactory() && !isGenerator(); }
    public ForgeConfigSpec.IntValue getCookTimeConfig() { return cookTimeConfig; }

    public Optional<AbstractCookingRecipe> getRecipe(ItemStack stack) { return cached(stack.m_41720_(), stack); }
    public Optional<AbstractCookingRecipe> getRecipeFactory(int slot, ItemStack stack) { return cached(stack.m_41720_(), stack); }
    public boolean hasRecipe(ItemStack stack) { return cached(stack.m_41720_(), stack).isPresent(); }
    public int getSpeed() { return speed(items[0].m_41720_()); }
    public int getFactorySpeed(int slot) { return speed(items[slot].m_41720_()); }

    private int speed(Item item) {
        return cached(item, new ItemStack(item, 1)).map(recipe -> Math.max(1, (int) (cookTimeConfig.get() / (200.0 / recipe.m_43753_())))).orElse(1);
    }

    private Optional<AbstractCookingRecipe> cached(Item item, ItemStack stack) { return cache.computeIfAbsent(item, key -> getRecipeNonCached(stack)); }

    protected Optional<AbstractCookingRecipe> getRecipeNonCached(ItemStack stack) {
        return m_58904_().m_7465_().getRecipesFor(recipeType, new SimpleContainer(stack), m_58904_()).stream().findFirst().map(recipe -> recipe);
    }

    public void smeltItemMult(@Nullable Recipe<?> recipe, int div) { smelt(recipe, 0, 2, div); }
    public void smeltFactoryItemMult(@Nullable Recipe<?> recipe, int slot, int div) { smelt(recipe, slot, slot + 6, div); }

    private void smelt(@Nullable Recipe<?> recipe, int input, int output, int div) {
        if (recipe == null) return;
        ItemStack result = recipe.m_8043_(RegistryAccess.f_243945_);
        int moved = Math.min(div, Math.min((64 - items[output].getCount()) / result.getCount(), items[input].getCount()));
        items[input].shrink(moved);
        if (items[output].m_41619_()) items[output] = new ItemStack(result.m_41720_(), moved * result.getCount());
        else items[output].grow(moved * result.getCount());
    }
}
