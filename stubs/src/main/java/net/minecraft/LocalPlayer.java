// Stand-in for the game's local player: a player with a connection to the server.
package net.minecraft;

public class LocalPlayer extends class_1657 {
    public NetworkHandler field_3944 = new NetworkHandler();
}
