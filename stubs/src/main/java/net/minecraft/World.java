// Stand-in for the client world: holds entities and moves thrown pearls each tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class World {
    public final List<class_1297> entities = new ArrayList<>();

    public <T> List<T> method_18467(Class<T> type, Box box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            // Tests only the position point against the box; the game matches entities whose
            // bounding box intersects it.
            if (type.isInstance(entity) && box.contains(entity.position)) found.add(type.cast(entity));
        }
        return found;
    }

    /** A thrown pearl's y velocity loses 0.03, its velocity is multiplied by 0.99, then it moves by it. */
    void tick() {
        for (class_1297 entity : entities) {
            if (entity instanceof class_1684) {
                entity.velocity = entity.velocity.method_1031(0, -0.03, 0).method_1021(0.99);
                entity.position = entity.position.method_1019(entity.velocity);
            }
        }
    }
}
