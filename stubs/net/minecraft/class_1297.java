// Stand-in for Minecraft's entity; its box has a fixed size.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1297 {
    public final Type type;
    public class_3218 world;
    public double x, y, z;
    public float yaw, pitch;
    public boolean alive = true;
    public class_2561 customName;
    public boolean nameShown;

    public class_1297(Type type, class_3218 world) {
        this.type = type;
        this.world = world;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    /**
     * Always a 1 by 2 by 1 box at the feet, unlike Minecraft, where the box follows the entity
     * type's dimensions.
     */
    public class_238 method_5829() { return new class_238(x - 0.5, y, z - 0.5, x + 0.5, y + 2, z + 0.5); }

    public double method_5858(class_1297 other) {
        return Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2);
    }

    public boolean method_5805() { return alive; }
    public Type method_5864() { return type; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_2338 method_24515() {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public boolean method_16914() { return customName != null; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean shown) { nameShown = shown; }
    public class_1937 method_73183() { return world; }

    public record Type(BiFunction<Type, class_3218, class_1297> factory) {
        public class_1297 method_5883(class_3218 world, class_3730 reason) { return factory.apply(this, world); }
    }
}
