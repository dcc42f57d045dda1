// Stand-in for the game's entity: position, velocity, view angles and a box of its size.
package net.minecraft;

public class class_1297 {
    public class_243 position = new class_243(0, 0, 0);
    public class_243 velocity = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;
    private final double width;
    private final double height;

    protected class_1297(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public class_243 method_73189() {
        return position;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public Box method_5829() {
        return new Box(position.method_1031(-width / 2, 0, -width / 2), position.method_1031(width / 2, height, width / 2));
    }

    public double method_5858(class_1297 other) {
        double distance = position.method_1022(other.position);
        return distance * distance;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        // Any value is stored here, even NaN or infinity, which the game's entity discards.
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }
}
