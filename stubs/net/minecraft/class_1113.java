// Stand-in for Minecraft's SoundInstance (class_1113), in stubs/.
package net.minecraft;

public interface class_1113 {
    class_2960 getId();

    float getVolume();

    default boolean method_4785() {
        return false;
    }

    enum class_1114 {
        field_5478
    }
}
