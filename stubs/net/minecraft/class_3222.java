// Stand-in for Minecraft's server player, with a name.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_3222 extends class_1309 {
    public final String name;
    public final List<String> messages = new ArrayList<>();

    public class_3222(String name, class_3218 world) {
        super(null, world);
        this.name = name;
    }

    public class_3218 method_51469() { return world; }

    public void method_7353(class_2561 text, boolean overlay) { messages.add(text + (overlay ? " (overlay)" : "")); }

    public void method_48105(class_3218 world, double x, double y, double z, Set<?> flags, float yaw, float pitch,
            boolean resetCamera) {
        // Only sets world and position, unlike Minecraft, which moves the player between worlds.
        this.world = world;
        method_5808(x, y, z, yaw, pitch);
    }
}
