package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;

// Stand-in for Minecraft's ItemStack.
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Item.AIR, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) { this(item, count, null); }

    public ItemStack(Item item, int count, CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    public boolean m_41619_() { return item == Item.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Item.AIR : item; }
    public int getCount() { return m_41619_() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count, tag == null ? null : tag.m_6426_()); }
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", item.toString());
        // Count is stored as an int here; Minecraft writes it as a byte.
        out.putInt("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        return new ItemStack(Item.byId(in.m_128461_("id")), in.getInt("Count"), in.m_128441_("tag") ? in.m_128469_("tag") : null);
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
    public static boolean m_41728_(ItemStack a, ItemStack b) { return m_41656_(a, b) && Objects.equals(a.tag, b.tag); }
}
