// Stand-in for Minecraft's mob.
package net.minecraft;

public class class_1308 extends class_1309 {
    public boolean persistent;
    public class_1309 target;
    public class_2338 difficulty;
    public class_3730 spawnReason;

    public class_1308(Type type, class_3218 world) {
        super(type, world);
    }

    public boolean method_5947() { return persistent; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }

    /**
     * Only records difficulty and reason, unlike Minecraft's, which also sets up the mob.
     */
    public void method_5943(class_3218 world, class_2338 difficulty, class_3730 reason, Object data) {
        this.difficulty = difficulty;
        this.spawnReason = reason;
    }
}
