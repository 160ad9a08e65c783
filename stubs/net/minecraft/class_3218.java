// Stand-in for Minecraft's server world: two clocks, flat ground, entities and explosions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final MinecraftServer server;
    public long gameTime;
    public long timeOfDay;
    public int topY = 64;
    public int bottomY = -64;
    public final List<class_1297> entities = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    public class_3218(MinecraftServer server, long time) {
        this.server = server;
        this.gameTime = time;
        this.timeOfDay = time;
    }

    public long method_75260() { return gameTime; }
    public long method_8532() { return timeOfDay; }
    public MinecraftServer method_8503() { return server; }
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) { return topY; }
    public int method_31607() { return bottomY; }

    public void method_8437(class_1297 source, double x, double y, double z, float power, class_7867 type) {
        // Only records the blast; unlike in Minecraft, nothing is broken or damaged.
        explosions.add(new Explosion(source, x, y, z, power, type));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.method_5829().meets(box) && filter.test(entity)).collect(Collectors.toList());
    }

    // The local difficulty: here its block.
    public class_2338 method_8404(class_2338 pos) { return pos; }

    public void method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
    }

    public record Explosion(class_1297 source, double x, double y, double z, float power, class_7867 type) {
    }
}
