// Stand-in for the game's player: an entity with a hotbar, an eye 1.62 above its feet, and messages.
package net.minecraft;

public class class_1657 extends class_1297 {
    private final Inventory inventory = new Inventory();

    public class_1657() {
        super(0.6, 1.8);
    }

    public Inventory method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().out.accept((overlay ? "overlay: " : "chat: ") + message.text());
    }

    public class_243 method_33571() {
        return position.method_1031(0, 1.62, 0);
    }

    /**
     * Empty here; in the game this starts the hand's swing animation.
     */
    public void method_6104(class_1268 hand) {
    }
}
