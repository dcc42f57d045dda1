// Stand-in for the game's start: creates the client with a player in a world, calls the mod's
// entrypoints from fabric.mod.json as the loader would, then plays commands from standard input:
// give SLOT ITEM, look YAW PITCH, press KEY, wait N (client ticks, 50 ms apart).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class StandInStart {
    public final class_310 client = new class_310();

    public static void main(String[] args) throws Exception {
        StandInStart game = start();
        game.client.out = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                game.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("bad command: " + line + " (" + e + ")");
            }
        }
    }

    public static StandInStart start() throws Exception {
        StandInStart game = new StandInStart();
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(
                StandInStart.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry must be a plain class name here, and both lists must exist. The loader also
        // accepts object entries with an adapter and treats a missing list as empty.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) newInstance(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) newInstance(name)).onInitializeClient();
        }
        return game;
    }

    private static Object newInstance(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public void run(String command) throws InterruptedException {
        String[] words = command.split("\\s+");
        LocalPlayer player = client.field_1724;
        switch (words[0]) {
            case "give" -> player.method_31548().set(Integer.parseInt(words[1]), class_1802.ALL.stream()
                    .filter(item -> item.toString().equals(words[2])).findFirst().orElseThrow());
            case "look" -> {
                player.method_36456(Float.parseFloat(words[1]));
                player.method_36457(Float.parseFloat(words[2]));
            }
            // A letter key's code is the code of its upper-case letter.
            case "press" -> KeyBindingHelper.BINDINGS.stream()
                    .filter(binding -> binding.keyCode == words[1].toUpperCase().charAt(0))
                    .forEach(class_304::press);
            case "wait" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    Thread.sleep(50);
                    client.tick();
                }
                client.out.accept(String.format("view yaw %.1f pitch %.1f", player.method_36454(), player.method_36455()));
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }
}
