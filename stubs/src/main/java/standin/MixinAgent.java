// Stand-in host (not part of any real mod or loader): the Java agent that boots Mixin and MixinExtras and applies the
// mixin configs that each META-INF/neoforge.mods.toml on the class path names.
package standin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final List<String> EXCLUDED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/llamalad7/mixinextras/", "standin/", "kotlin/", "org/slf4j/", "org/junit/", "org/apache/maven/");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (ModLoader.ModFile mod : ModLoader.findModFiles()) {
            for (String config : mod.mixinConfigs()) Mixins.addConfiguration(config);
        }
        // gotoPhase is package-private in Mixin, so reflection moves the environment to DEFAULT
        // before the transformer is created.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Retransformed classes, where redefined is non-null, and EXCLUDED prefixes pass
                // through untouched.
                if (className == null || redefined != null || EXCLUDED.stream().anyMatch(className::startsWith)) return null;
                try {
                    String name = className.replace('/', '.');
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    // Returning null tells the JVM the class is unchanged.
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM would drop this silently; a failed mixin must be seen.
                    System.err.println("[StandIn] Mixin transformation of " + className + " failed");
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }
}
