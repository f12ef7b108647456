/*
 * Registers Thirst water containers with RecipeBridge. The predicate accepts a stack when m_41619_
 * is false and WaterPurity reports a water-filled container. The copier returns the result of
 * m_41777_, attaching a new CompoundTag whenever that result has none.
 */
package com.pelrofen.ironthirstcompat.compat.thirst;

import com.pelrofen.ironthirstcompat.compat.RecipeBridge;

import dev.ghen.thirst.content.purity.WaterPurity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Teaches this mod how to recognise and copy Thirst's water-filled container state. */
public final class ThirstCompat {
    private ThirstCompat() {
    }

    public static void init() {
        RecipeBridge.installWater(
                original -> !original.m_41619_() && WaterPurity.isWaterFilledContainer(original),
                original -> {
                    ItemStack copy = original.m_41777_();
                    // A stack that already has a tag keeps it unchanged.
                    if (copy.m_41783_() == null) {
                        copy.m_41751_(new CompoundTag());
                    }
                    return copy;
                });
    }
}
