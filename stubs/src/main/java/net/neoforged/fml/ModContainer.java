// Stand-in for FML's ModContainer (not the real class).
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }
    public IEventBus getEventBus() { return eventBus; }

    private final java.util.List<net.neoforged.fml.config.ModConfig> configs = new java.util.ArrayList<>();

    /**
     * Only stores it; NeoForge also registers it with ConfigTracker.
     */
    public void registerConfig(net.neoforged.fml.config.ModConfig.Type type, net.neoforged.fml.config.IConfigSpec spec) {
        configs.add(new net.neoforged.fml.config.ModConfig(type, spec, modId));
    }

    public java.util.List<net.neoforged.fml.config.ModConfig> getConfigs() { return configs; }
}
