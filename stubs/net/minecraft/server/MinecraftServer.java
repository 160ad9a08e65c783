// Stand-in for Minecraft's server, with the tick that the host calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer {
    public class_3218 overworld;
    public final PlayerManager players = new PlayerManager();

    public class_3218 method_30002() { return overworld; }
    public PlayerManager method_3760() { return players; }

    public void tick() {
        if (overworld != null) {
            overworld.gameTime++;
            overworld.timeOfDay++;
        }
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.accept(this));
    }

    public static class PlayerManager {
        public final List<class_3222> online = new ArrayList<>();
        public final List<String> broadcasts = new ArrayList<>();

        public List<class_3222> method_14571() { return online; }

        /**
         * Broadcasts reach only this list, never a player's messages, unlike Minecraft, which
         * sends them to each player.
         */
        public void method_43514(class_2561 text, boolean overlay) { broadcasts.add(text + (overlay ? " (overlay)" : "")); }
    }
}
