// Stand-in for Fabric API's DimensionRenderingRegistry, in stubs/: dimension effects by identifier.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_5294;

public final class DimensionRenderingRegistry {
    private static final Map<class_2960, class_5294> effects = new HashMap<>();

    public static void registerDimensionEffects(class_2960 key, class_5294 dimensionEffects) {
        effects.put(key, dimensionEffects);
    }

    public static class_5294 getDimensionEffects(class_2960 key) {
        return effects.get(key);
    }
}
