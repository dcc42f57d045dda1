// Stand-in for the game's thrown ender pearl.
package net.minecraft;

public class class_1684 extends class_1297 {
    private final class_1297 owner;

    public class_1684(class_1297 owner) {
        super(0.25, 0.25);
        this.owner = owner;
    }

    public class_1297 method_24921() {
        return owner;
    }
}
