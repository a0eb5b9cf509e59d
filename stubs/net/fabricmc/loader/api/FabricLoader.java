// Stand-in for Fabric Loader's FabricLoader, in stubs/: which mods the stand-in host loaded.
package net.fabricmc.loader.api;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new LinkedHashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public Set<String> getLoadedMods() {
        return mods;
    }
}
