// Stand-in for Minecraft's text formattings that the mod uses.
package net.minecraft;

public enum class_124 {
    field_1079, field_1065, field_1075, field_1061, field_1076
}
