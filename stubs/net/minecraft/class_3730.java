// Stand-in for Minecraft's spawn reasons that the mod uses.
package net.minecraft;

public enum class_3730 {
    field_16467
}
