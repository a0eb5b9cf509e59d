// Stand-in for Minecraft's CustomPayload (class_8710), in stubs/: a network payload that names its type.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** The payload's type, known by its identifier. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
