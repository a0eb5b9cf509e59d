// Stand-in for Minecraft's Registry (class_2378), in stubs/: entries by identifier.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.entries.put(id, value);
        return value;
    }

    public Set<class_2960> getIds() {
        return entries.keySet();
    }
}
