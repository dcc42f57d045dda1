// Stand-in for the game's axis-aligned box.
package net.minecraft;

public record Box(class_243 min, class_243 max) {
    public Box method_1014(double amount) {
        return new Box(min.method_1031(-amount, -amount, -amount), max.method_1031(amount, amount, amount));
    }

    /**
     * Points on the max faces count as inside here; the game's box excludes them.
     */
    boolean contains(class_243 p) {
        return p.field_1352 >= min.field_1352 && p.field_1352 <= max.field_1352
                && p.field_1351 >= min.field_1351 && p.field_1351 <= max.field_1351
                && p.field_1350 >= min.field_1350 && p.field_1350 <= max.field_1350;
    }
}
