/*
 * Changes how Iron Furnaces looks up recipes, checks for a recipe and works out cook speed for
 * stacks that WaterPurity.isWaterFilledContainer reports. For those stacks it runs
 * getRecipeNonCached on a probe built by safeProbe. In getRecipe and getRecipeFactory,
 * RecipeBridge is asked first, and a recipe it selects takes priority over the water path. Speed
 * uses the same probe lookup, so cook time follows the matched recipe. After smeltItemMult and
 * smeltFactoryItemMult finish, the recipe result's tag is written onto the output stack when the
 * output and result pass m_41656_.
 */
package com.pelrofen.ironthirstcompat.mixin;

import com.pelrofen.ironthirstcompat.compat.RecipeBridge;

import dev.ghen.thirst.content.purity.WaterPurity;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.common.ForgeConfigSpec;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockIronFurnaceTileBase.class, remap = false)
public abstract class BlockIronFurnaceTileBaseMixin {

    @Shadow(remap = false)
    protected abstract Optional<AbstractCookingRecipe> getRecipeNonCached(ItemStack input);

    @Shadow(remap = false)
    public abstract ForgeConfigSpec.IntValue getCookTimeConfig();

    @Inject(method = "getRecipe", at = @At("HEAD"), cancellable = true, remap = false)
    private void ironThirstCompat$nbtAwareRecipe(ItemStack stack, CallbackInfoReturnable<Optional<AbstractCookingRecipe>> cir) {
        BlockIronFurnaceTileBase tile = (BlockIronFurnaceTileBase) (Object) this;
        if (RecipeBridge.handles(tile, stack)) RecipeBridge.selected(tile, 0, stack).ifPresent(cir::setReturnValue);
        // Calling setReturnValue on a cancellable callback also marks it cancelled, so a recipe
        // chosen by RecipeBridge returns here and is never overwritten. Non-water stacks fall
        // through to the original getRecipe.
        if (cir.isCancelled() || !ironThirstCompat$isThirstWater(stack)) return;
        // The lookup runs on the probe from safeProbe rather than on the slot's own stack.
        cir.setReturnValue(getRecipeNonCached(ironThirstCompat$safeProbe(stack)));
    }

    @Inject(method = "getRecipeFactory", at = @At("HEAD"), cancellable = true, remap = false)
    private void ironThirstCompat$nbtAwareFactoryRecipe(int slot, ItemStack stack, CallbackInfoReturnable<Optional<AbstractCookingRecipe>> cir) {
        BlockIronFurnaceTileBase tile = (BlockIronFurnaceTileBase) (Object) this;
        // Same order as getRecipe, but RecipeBridge selects for the given factory slot instead of
        // slot 0.
        if (RecipeBridge.handles(tile, stack)) RecipeBridge.selected(tile, slot, stack).ifPresent(cir::setReturnValue);
        if (cir.isCancelled() || !ironThirstCompat$isThirstWater(stack)) return;
        cir.setReturnValue(getRecipeNonCached(ironThirstCompat$safeProbe(stack)));
    }

    @Inject(method = "hasRecipe", at = @At("HEAD"), cancellable = true, remap = false)
    private void ironThirstCompat$nbtAwareHasRecipe(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // RecipeBridge is not consulted here. Water stacks get the same probe lookup as
        // getRecipe's water path, and every other stack runs the original hasRecipe.
        if (!ironThirstCompat$isThirstWater(stack)) return;
        cir.setReturnValue(getRecipeNonCached(ironThirstCompat$safeProbe(stack)).isPresent());
    }

    @Inject(method = "getSpeed", at = @At("HEAD"), cancellable = true, remap = false)
    private void ironThirstCompat$preserveInputForSpeed(CallbackInfoReturnable<Integer> cir) {
        // Slot 0 is taken as the input. An empty or non-water stack lets the original getSpeed
        // run.
        ItemStack input = ((Container) this).m_8020_(0);
        if (!ironThirstCompat$isThirstWater(input)) return;
        cir.setReturnValue(ironThirstCompat$calculateCookTime(input));
    }

    @Inject(method = "getFactorySpeed", at = @At("HEAD"), cancellable = true, remap = false)
    private void ironThirstCompat$preserveInputForFactorySpeed(int slot, CallbackInfoReturnable<Integer> cir) {
        // Same as getSpeed, but reads the factory slot passed in.
        ItemStack input = ((Container) this).m_8020_(slot);
        if (!ironThirstCompat$isThirstWater(input)) return;
        cir.setReturnValue(ironThirstCompat$calculateCookTime(input));
    }

    @Inject(method = "smeltItemMult(Lnet/minecraft/world/item/crafting/Recipe;I)V", at = @At("TAIL"), remap = false)
    private void ironThirstCompat$restoreMultResultNbt(@Nullable Recipe<?> recipe, int div, CallbackInfo ci) {
        // A null recipe leaves the output slot untouched.
        if (recipe == null) return;
        ItemStack recipeResult = recipe.m_8043_(RegistryAccess.f_243945_);
        // Only a result that is itself a water container has its tag written back to slot 2.
        if (!ironThirstCompat$isThirstWater(recipeResult)) return;
        ironThirstCompat$restoreRecipeResultTag(((Container) this).m_8020_(2), recipeResult);
    }

    @Inject(method = "smeltFactoryItemMult(Lnet/minecraft/world/item/crafting/Recipe;II)V", at = @At("TAIL"), remap = false)
    private void ironThirstCompat$restoreFactoryMultResultNbt(@Nullable Recipe<?> recipe, int slot, int div, CallbackInfo ci) {
        if (recipe == null) return;
        ItemStack recipeResult = recipe.m_8043_(RegistryAccess.f_243945_);
        if (!ironThirstCompat$isThirstWater(recipeResult)) return;
        // Factory output slot is the input slot offset by 6.
        ironThirstCompat$restoreRecipeResultTag(((Container) this).m_8020_(slot + 6), recipeResult);
    }

    // Scales the configured cook time by the recipe's cooking time relative to 200 ticks.
    private int ironThirstCompat$calculateCookTime(ItemStack input) {
        int regular = getCookTimeConfig().get();
        // A missing recipe maps to 0. This works out to regular × recipeTime / 200. For example, a
        // config of 150 and a recipe time of 300 give a divisor of about 0.667 and a result of
        // 225, while a config of 200 and a recipe time of 100 give 100.
        int recipeTime = getRecipeNonCached(ironThirstCompat$safeProbe(input)).map(AbstractCookingRecipe::m_43753_).orElse(0);
        // Both no recipe and a non-positive time return 1, which avoids dividing by zero. The
        // Math.max below also keeps any result at 1 or more.
        if (recipeTime <= 0) return 1;
        double divisor = 200.0 / recipeTime;
        return (int) Math.max(1, regular / divisor);
    }

    private static boolean ironThirstCompat$isThirstWater(ItemStack stack) {
        // An empty stack is rejected before WaterPurity is consulted.
        return !stack.m_41619_() && WaterPurity.isWaterFilledContainer(stack);
    }

    // Copy of the stack that always carries a tag, used for recipe lookups.
    private static ItemStack ironThirstCompat$safeProbe(ItemStack original) {
        ItemStack probe = original.m_41777_();
        // A new CompoundTag is set only when m_41783_ returns null, so an existing tag is kept.
        if (probe.m_41783_() == null) probe.m_41751_(new CompoundTag());
        return probe;
    }

    private static void ironThirstCompat$restoreRecipeResultTag(ItemStack output, ItemStack recipeResult) {
        // Returns without change on an empty output, when m_41656_ of output and result is false,
        // or when the result has no tag. Otherwise the output's tag is replaced with m_6426_ of
        // the recipe tag.
        if (output.m_41619_()) return;
        if (!ItemStack.m_41656_(output, recipeResult)) return;
        CompoundTag recipeTag = recipeResult.m_41783_();
        if (recipeTag == null) return;
        output.m_41751_(recipeTag.m_6426_());
    }
}
