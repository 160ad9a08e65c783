// Stand-in for Minecraft's math helper.
package net.minecraft;

public class class_3532 {
    public static int method_15357(double value) { return (int) Math.floor(value); }
    public static int method_15375(double value) { return (int) Math.floor(value); }
}
