package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Stand-in for Minecraft's Player, with the Entity members it uses.
public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    public int f_19797_;
    public double x;
    public double y;
    public double z;
    public ItemStack mainHand = ItemStack.f_41583_;
    /**
     * Has no slots, unlike Minecraft's inventory menu, which holds the player's 46.
     */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0) {
        @Override public boolean m_6875_(Player player) { return true; }
    };
    public AbstractContainerMenu f_36096_ = inventoryMenu;

    protected Player(Level level) { this.level = level; }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }

    public double m_20238_(Vec3 point) {
        double dx = x - point.x(), dy = y - point.y(), dz = z - point.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
