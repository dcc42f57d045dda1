// Stand-in for the client's connection: a select-slot packet sets the slot the server takes as selected.
package net.minecraft;

public class NetworkHandler {
    public int selectedSlot;

    /**
     * Only records and prints the slot; the game sends the packet to the server.
     */
    public void method_52787(class_2868 packet) {
        selectedSlot = packet.slot();
        class_310.method_1551().out.accept("select slot " + selectedSlot);
    }
}
