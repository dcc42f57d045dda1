// Stand-in for the game's key binding: its translation key and key code, and a count of presses.
package net.minecraft;

public class class_304 {
    public enum class_11900 {
        field_62556
    }

    public final String translationKey;
    public final int keyCode;
    private int presses;

    /**
     * The input type and category are dropped here; the game's binding keeps them.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.translationKey = translationKey;
        this.keyCode = keyCode;
    }

    public void press() {
        presses++;
    }

    /** Takes one press and says whether there was one. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
