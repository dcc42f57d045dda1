// Stand-in for the game's item list: the items the start can give.
package net.minecraft;

import java.util.List;

public class class_1802 {
    public static final class_1792 AIR = new class_1792("air");
    public static final class_1792 field_8634 = new class_1792("ender_pearl");
    public static final class_1792 field_49098 = new class_1792("wind_charge");
    public static final List<class_1792> ALL = List.of(AIR, field_8634, field_49098);
}
