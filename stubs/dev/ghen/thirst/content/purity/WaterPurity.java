package dev.ghen.thirst.content.purity;

import net.minecraft.world.item.ItemStack;

// Stand-in for Thirst Was Taken's WaterPurity.
public class WaterPurity {
    public static boolean isWaterFilledContainer(ItemStack stack) {
        String item = stack.m_41720_().toString();
        return item.equals("minecraft:water_bucket") || item.equals("thirst:terracotta_water_bowl")
                || item.equals("minecraft:potion") && stack.m_41783_() != null
                && stack.m_41783_().m_128461_("Potion").equals("minecraft:water");
    }
}
