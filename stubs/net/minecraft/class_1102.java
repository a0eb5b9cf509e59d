// Stand-in for Minecraft's AbstractSoundInstance (class_1102), in stubs/.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    private final class_3414 sound;
    protected float field_5442 = 1.0f;
    protected class_1113.class_1114 field_5440;
    protected boolean field_18936;
    protected boolean field_5446;

    /**
     * Category and random are dropped here, unlike in the real class.
     */
    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound;
    }

    public class_2960 getId() {
        return sound.id();
    }

    public float getVolume() {
        return field_5442;
    }
}
