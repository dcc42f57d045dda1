// Stand-in for the player's inventory: hotbar slots 0-8, empty ones holding air, and the slot the client has selected.
package net.minecraft;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] hotbar = new ItemStack[9];
    public int selectedSlot;

    public Inventory() {
        Arrays.fill(hotbar, new ItemStack(class_1802.AIR));
    }

    /**
     * An index above 8 throws here; the game's inventory has slots past the hotbar.
     */
    public ItemStack method_5438(int slot) {
        return hotbar[slot];
    }

    public void method_61496(int slot) {
        selectedSlot = slot;
    }

    public void set(int slot, class_1792 item) {
        hotbar[slot] = new ItemStack(item);
    }
}
