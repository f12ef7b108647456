package ironfurnaces.gui.furnaces;

import ironfurnaces.container.furnaces.BlockIronFurnaceContainerBase;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

// Stand-in for Iron Furnaces' furnace screen.
public class BlockIronFurnaceScreenBase<T extends BlockIronFurnaceContainerBase> extends AbstractContainerScreen<T> {
    /**
     * Takes only the menu, while the real screen is built with the player inventory and a title
     * and draws the furnace.
     */
    public BlockIronFurnaceScreenBase(T menu) { super(menu); }
}
