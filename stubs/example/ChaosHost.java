// Plays the host's part: loads the mod as Fabric does, builds a server from its arguments (see README),
// ticks it and prints what happened.
package example;

import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ChaosHost {
    public static final class_1297.Type MOB = new class_1297.Type(class_1308::new);

    public static void main(String[] args) {
        loadMod();
        MinecraftServer server = build(Long.parseLong(args[0]), args[2], Integer.parseInt(args[3]));
        for (long tick = Long.parseLong(args[1]); tick > 0; tick--) {
            server.tick();
        }
        System.out.print(report(server));
    }

    // Creates the main entrypoint named in fabric.mod.json and initialises it, as the loader does.
    public static void loadMod() {
        try {
            String json = new String(ChaosHost.class.getResourceAsStream("/fabric.mod.json").readAllBytes(),
                    StandardCharsets.UTF_8);
            // Takes only the first quoted entry of the main array, unlike Fabric Loader, which
            // parses the JSON and initializes every main entrypoint.
            String main = json.replaceAll("(?s).*\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\".*", "$1");
            ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
        } catch (Exception e) {
            throw new IllegalStateException("The mod did not load", e);
        }
    }

    // Players stand at 0, 0; the mobs, a few blocks off, aim at the first player.
    public static MinecraftServer build(long time, String players, int mobs) {
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218(server, time);
        server.overworld = world;
        for (String name : players.equals("-") ? new String[0] : players.split(",")) {
            class_3222 player = new class_3222(name, world);
            player.method_5808(0.5, world.topY, 0.5, 0, 0);
            world.method_8649(player);
            server.players.online.add(player);
        }
        for (int i = 0; i < mobs; i++) {
            class_1308 mob = new class_1308(MOB, world);
            mob.method_5808(3.5 + i % 5, world.topY, 3.5 + i / 5, 0, 0);
            mob.target = server.players.online.isEmpty() ? null : server.players.online.get(0);
            world.method_8649(mob);
        }
        return server;
    }

    public static String report(MinecraftServer server) {
        StringBuilder out = new StringBuilder();
        server.players.broadcasts.forEach(text -> out.append(text).append('\n'));
        for (class_1297 entity : server.overworld.entities) {
            out.append(entity instanceof class_3222 player ? player.name : "Mob")
                    .append(String.format(" at %.1f %.1f %.1f, name %s", entity.x, entity.y, entity.z, entity.customName))
                    .append(entity instanceof class_1308 mob && mob.target instanceof class_3222 aim ? ", target " + aim.name : "")
                    .append(", effects ").append(((class_1309) entity).effects)
                    .append(entity instanceof class_3222 player ? ", messages " + player.messages : "").append('\n');
        }
        server.overworld.explosions.forEach(explosion -> out.append(explosion).append('\n'));
        return out.toString();
    }
}
