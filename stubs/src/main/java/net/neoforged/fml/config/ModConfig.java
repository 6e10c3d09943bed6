// Stand-in for FML's ModConfig (not the real class).
package net.neoforged.fml.config;

public record ModConfig(Type type, IConfigSpec spec, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    public String getFileName() { return modId + "-" + type.name().toLowerCase(java.util.Locale.ROOT) + ".toml"; }
}
