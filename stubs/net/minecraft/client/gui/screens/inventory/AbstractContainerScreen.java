package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

// Stand-in for Minecraft's AbstractContainerScreen: a 176x166 screen, centred (nothing is drawn).
public class AbstractContainerScreen<T extends AbstractContainerMenu> {
    private final T menu;
    /**
     * Width is fixed at 427 here, while Minecraft sets it from the window when the screen opens.
     */
    public int f_96543_ = 427;
    public int height = 240;

    public AbstractContainerScreen(T menu) { this.menu = menu; }

    public T m_6262_() { return menu; }
    public int getGuiLeft() { return (f_96543_ - 176) / 2; }
    public int getGuiTop() { return (height - 166) / 2; }
}
