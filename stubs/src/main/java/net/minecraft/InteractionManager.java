// Stand-in for the game's interaction manager: uses the item in the slot the server has selected.
// An ender pearl is thrown into the world; every use is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class InteractionManager {
    public record Use(class_1792 item, float yaw, float pitch, long tick) {
        /** Unit vector along the view: yaw 0 looks to +z, yaw 90 to -x, pitch -90 straight up. */
        public class_243 look() {
            double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
            return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad),
                    Math.cos(yawRad) * Math.cos(pitchRad));
        }
    }

    public final List<Use> uses = new ArrayList<>();
    private final class_310 client;

    public InteractionManager(class_310 client) {
        this.client = client;
    }

    public void method_2919(class_1657 player, class_1268 hand) {
        // Uses the slot last sent by packet, with no sync first; the game's manager sends the
        // client's selected slot before using the item.
        class_1792 item = player.method_31548().method_5438(client.field_1724.field_3944.selectedSlot).method_7909();
        Use use = new Use(item, player.method_36454(), player.method_36455(), client.ticks);
        uses.add(use);
        client.out.accept(String.format("use %s yaw %.1f pitch %.1f", item, use.yaw(), use.pitch()));
        if (item == class_1802.field_8634) {
            class_1684 pearl = new class_1684(player);
            pearl.position = player.method_33571();
            // Fixed speed 1.5 with no spread; the game adds a random spread and the thrower's
            // motion.
            pearl.velocity = use.look().method_1021(1.5);
            client.field_1687.entities.add(pearl);
        }
    }
}
