// Stand-in for Minecraft's living entity.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1309 extends class_1297 {
    public final List<class_1293> effects = new ArrayList<>();

    public class_1309(Type type, class_3218 world) {
        super(type, world);
    }

    /**
     * Appends even a repeat, unlike Minecraft, which merges the same effect.
     */
    public void method_6092(class_1293 effect) { effects.add(effect); }
}
