// Stand-in for Jade's IPluginConfig (not the real class).
package snownee.jade.api.config;

public interface IPluginConfig {
}
