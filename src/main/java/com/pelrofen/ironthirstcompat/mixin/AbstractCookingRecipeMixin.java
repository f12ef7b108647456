/*
 * Runs at the head of AbstractCookingRecipe's matching method, listed under both its readable name
 * and m_5818_, and changes the container's slot 0 stack in place before matching starts. It never
 * sets a return value, so the match result still comes from the original method.
 */
package com.pelrofen.ironthirstcompat.mixin;

import dev.ghen.thirst.content.purity.WaterPurity;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractCookingRecipe.class, remap = false)
public abstract class AbstractCookingRecipeMixin {

    // Gives water containers without a tag an empty one before the recipe is matched.
    @Inject(method = {"matches(Lnet/minecraft/world/Container;Lnet/minecraft/world/level/Level;)Z", "m_5818_(Lnet/minecraft/world/Container;Lnet/minecraft/world/level/Level;)Z"}, at = @At("HEAD"), remap = false)
    private void ironThirstCompat$ensureWaterTag(Container container, Level level, CallbackInfoReturnable<Boolean> cir) {
        // A null container, or one whose m_6643_ is zero or less, returns early, so slot 0 is read
        // only after this check passes.
        if (container == null || container.m_6643_() <= 0) return;
        ItemStack stack = container.m_8020_(0);
        if (stack.m_41619_()) return;
        if (WaterPurity.isWaterFilledContainer(stack)) {
            // m_41784_ is called only when m_41783_ returns null, so a stack that already has a
            // tag is left as it is.
            if (stack.m_41783_() == null) {
                stack.m_41784_();
            }
        }
    }
}
