// Stand-in for the game client: the one instance, holding the player, the world and the interaction
// manager, and running client ticks.
package net.minecraft;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public final LocalPlayer field_1724 = new LocalPlayer();
    public final World field_1687 = new World();
    public final InteractionManager field_1761 = new InteractionManager(this);
    /** Where the stand-ins report selections, item uses and messages; the start prints them. */
    public Consumer<String> out = line -> { };
    public long ticks;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** One client tick: the world moves its thrown pearls, then every tick listener is called. */
    public void tick() {
        ticks++;
        field_1687.tick();
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }
}
