// Stand-in for Minecraft's text: a literal with an optional formatting.
package net.minecraft;

public record class_2561(String text, class_124 formatting) {
    public static class_2561 method_43470(String text) { return new class_2561(text, null); }
    public class_2561 method_27692(class_124 formatting) { return new class_2561(text, formatting); }

    @Override
    public String toString() { return formatting == null ? text : text + " [" + formatting + "]"; }
}
