// Stand-in for Jade's mod entry (not the real class): constructs each @WailaPlugin class and lets it register its providers.
package snownee.jade.neoforge;

import net.neoforged.fml.common.Mod;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaRegistration;
import standin.ModLoader;

@Mod("jade")
public class JadeNeoForge {
    public JadeNeoForge() {
        for (String name : ModLoader.classesAnnotatedWith(WailaPlugin.class)) {
            try {
                IWailaPlugin plugin = (IWailaPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
                plugin.register(WailaRegistration.INSTANCE);
                plugin.registerClient(WailaRegistration.INSTANCE);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Jade plugin " + name, e);
            }
        }
    }
}
