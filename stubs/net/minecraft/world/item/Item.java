package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

// Stand-in for Minecraft's Item, known by its id.
public class Item {
    private static final Map<String, Item> REGISTRY = new HashMap<>();
    public static final Item AIR = new Item("minecraft:air");
    private final String id;

    public Item(String id) {
        this.id = id;
        REGISTRY.put(id, this);
    }

    /**
     * Unknown ids create a new item, where Minecraft's registry gives air.
     */
    public static Item byId(String id) {
        Item item = REGISTRY.get(id);
        return item != null ? item : new Item(id);
    }

    public void useOn(Player player, BlockPos pos) {
    }

    @Override public String toString() { return id; }
}
