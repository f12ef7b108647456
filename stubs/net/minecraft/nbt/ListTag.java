package net.minecraft.nbt;

import java.util.ArrayList;

// Stand-in for Minecraft's ListTag.
public class ListTag extends ArrayList<Tag> implements Tag {
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }
}
