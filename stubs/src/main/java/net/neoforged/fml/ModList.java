// Stand-in for FML's ModList (not the real class).
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Collection<ModContainer> getMods() { return mods.values(); }

    /**
     * Stub-only; FML fills the real ModList itself.
     */
    public void add(ModContainer container) { mods.put(container.getModId(), container); }
}
