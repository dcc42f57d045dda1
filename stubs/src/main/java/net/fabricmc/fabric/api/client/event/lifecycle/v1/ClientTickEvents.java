// Stand-in for the loader API's client tick event: keeps the listeners, and the client calls them.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_310;

public class ClientTickEvents {
    public static final Listeners END_CLIENT_TICK = new Listeners();

    public static class Listeners {
        private final List<Consumer<class_310>> listeners = new ArrayList<>();

        /**
         * This takes a plain Consumer; Fabric API's register takes an EndTick callback.
         */
        public void register(Consumer<class_310> listener) {
            listeners.add(listener);
        }

        public void invoke(class_310 client) {
            listeners.forEach(listener -> listener.accept(client));
        }
    }
}
