package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

// Stand-in for Forge's ScreenEvent: a screen opens.
public class ScreenEvent {
    private final AbstractContainerScreen<?> screen;

    public ScreenEvent(AbstractContainerScreen<?> screen) { this.screen = screen; }

    public AbstractContainerScreen<?> getScreen() { return screen; }
}
