// Stand-in for Minecraft's Random (class_5819), in stubs/: nothing here draws from it.
package net.minecraft;

public class class_5819 {
    public static class_5819 method_43047() {
        return new class_5819();
    }
}
