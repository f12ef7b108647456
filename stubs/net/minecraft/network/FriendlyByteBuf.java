package net.minecraft.network;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

// Stand-in for Minecraft's FriendlyByteBuf: values read in the order written.
public class FriendlyByteBuf {
    private final Queue<Object> values = new ArrayDeque<>();

    private FriendlyByteBuf write(Object value) {
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private <T> T read() { return (T) values.remove(); }

    public FriendlyByteBuf m_130130_(int value) { return write(value); }
    public int m_130242_() { return read(); }
    public FriendlyByteBuf m_130064_(BlockPos pos) { return write(pos); }
    public BlockPos m_130135_() { return read(); }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return write(id.toString()); }
    /**
     * Gives null for a malformed id, where Minecraft's throws.
     */
    public ResourceLocation m_130281_() { return ResourceLocation.m_135820_(read()); }
    public FriendlyByteBuf m_130079_(CompoundTag tag) { return write(tag == null ? "null" : tag.m_6426_()); }
    public CompoundTag m_130260_() { return read() instanceof CompoundTag tag ? tag : null; }
}
