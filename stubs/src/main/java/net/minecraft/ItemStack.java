// Stand-in for the game's item stack.
package net.minecraft;

public record ItemStack(class_1792 item) {
    public class_1792 method_7909() {
        return item;
    }
}
