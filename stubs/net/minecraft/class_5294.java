// Stand-in for Minecraft's DimensionEffects (class_5294), in stubs/: how a dimension's sky, clouds and fog look.
package net.minecraft;

/**
 * Unlike Minecraft's class, this stub has no getters for cloud height, sky type, alternate sky
 * colour or lighting, and no sunrise fog-colour override.
 */
public abstract class class_5294 {
    private final float cloudsHeight;
    private final boolean alternateSkyColor;
    private final class_5401 skyType;
    private final boolean brightenLighting;
    private final boolean darkened;

    public class_5294(float cloudsHeight, boolean alternateSkyColor, class_5401 skyType, boolean brightenLighting, boolean darkened) {
        this.cloudsHeight = cloudsHeight;
        this.alternateSkyColor = alternateSkyColor;
        this.skyType = skyType;
        this.brightenLighting = brightenLighting;
        this.darkened = darkened;
    }

    public abstract class_243 method_28112(class_243 color, float sunHeight);

    public abstract boolean method_28110(int camX, int camY);

    public boolean method_29993() {
        return darkened;
    }

    @Override
    public String toString() {
        return "clouds at " + cloudsHeight + ", sky " + skyType + ", alternate sky colour " + alternateSkyColor
                + ", brightened lighting " + brightenLighting;
    }

    public enum class_5401 {
        field_25639("NONE"), field_25640("NORMAL"), field_25641("END");

        private final String label;

        class_5401(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
