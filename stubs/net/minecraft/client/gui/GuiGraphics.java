package net.minecraft.client.gui;

// Stand-in for Minecraft's GuiGraphics: nothing is drawn here.
public class GuiGraphics {
}
