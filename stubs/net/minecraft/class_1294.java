// Stand-in for Minecraft's status effects that the mod uses.
package net.minecraft;

public enum class_1294 {
    field_5902, field_5911, field_5907
}
