// Stand-in host (not part of any real mod or loader): finds mods by their META-INF/neoforge.mods.toml, constructs their
// @Mod classes, registers their @EventBusSubscriber classes and fires the loading events.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    public record ModFile(String root, List<String> modIds, List<String> mixinConfigs) {
    }

    private record ScannedClass(String name, String modAnnotation, String subscriberModId) {
    }

    private static boolean loaded;
    private static final Map<String, List<String>> ANNOTATED = new LinkedHashMap<>();

    /** Classes of the mod files that carry this annotation. */
    public static List<String> classesAnnotatedWith(Class<? extends java.lang.annotation.Annotation> annotation) {
        return ANNOTATED.getOrDefault(org.objectweb.asm.Type.getDescriptor(annotation), List.of());
    }

    private ModLoader() {
    }

    /** Every mod file on the class path with the mod ids and mixin configs its neoforge.mods.toml names. */
    public static List<ModFile> findModFiles() throws IOException {
        List<ModFile> files = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            List<String> modIds = new ArrayList<>(), mixins = new ArrayList<>();
            String table = "";
            // FML parses full TOML, but here each line is read alone: a line starting with [ sets
            // the table, and a value is the text between the first and last double quote, so modId
            // = "abc" gives abc.
            for (String line : new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) table = line;
                String value = line.contains("=") && line.contains("\"") ? line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')) : null;
                if (table.equals("[[mods]]") && line.startsWith("modId")) modIds.add(value);
                if (table.equals("[[mixins]]") && line.startsWith("config")) mixins.add(value);
            }
            String text = url.toString();
            // jar:file:/m.jar!/META-INF/neoforge.mods.toml leaves jar:file:/m.jar!/ as the root
            // that scan opens.
            files.add(new ModFile(text.substring(0, text.length() - "META-INF/neoforge.mods.toml".length()), modIds, mixins));
        }
        return files;
    }

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        try {
            Map<String, ScannedClass> mods = new LinkedHashMap<>();
            List<ScannedClass> subscribers = new ArrayList<>();
            for (ModFile file : findModFiles()) {
                for (String modId : file.modIds()) {
                    ModList.get().add(new ModContainer(modId, BusBuilder.builder().markerType(IModBusEvent.class).build()));
                }
                scan(file.root(), scanned -> {
                    // A second @Mod class with the same id replaces the first in mods.
                    if (scanned.modAnnotation() != null) mods.put(scanned.modAnnotation(), scanned);
                    if (scanned.subscriberModId() != null) subscribers.add(scanned);
                });
            }
            // Every mod is constructed before any subscriber is attached, and both happen before
            // the first event is posted.
            for (ScannedClass mod : mods.values()) construct(mod);
            for (ScannedClass subscriber : subscribers) subscribe(subscriber);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) postToModBuses(new RegisterEvent(registry.key()));
        postToModBuses(new RegisterPayloadHandlersEvent());
        postToModBuses(new RegisterCapabilitiesEvent());
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            postToModBuses(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), BuiltInRegistries.CREATIVE_MODE_TAB.get(id)));
        }
        // The stand-in runs one client beside the server, so the client's setup events fire too.
        postToModBuses(new FMLClientSetupEvent());
        postToModBuses(new RegisterMenuScreensEvent());
        postToModBuses(new ModelEvent.RegisterAdditional());
        postToModBuses(new EntityRenderersEvent.RegisterRenderers());
        postToModBuses(new RegisterColorHandlersEvent.Item());
        postToModBuses(new RegisterColorHandlersEvent.Block());
        postToModBuses(new RegisterColorHandlersEvent.ColorResolvers());
    }

    /** Reads each registered config from the folder, writing corrected values back, and tells its mod. */
    public static void loadConfigs(Path configFolder) {
        for (ModContainer container : ModList.get().getMods()) {
            for (ModConfig config : container.getConfigs()) {
                config.spec().load(configFolder.resolve(config.getFileName()));
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
    }

    public static void postToModBuses(Event event) {
        for (ModContainer container : ModList.get().getMods()) container.getEventBus().post(event);
    }

    private static void construct(ScannedClass mod) {
        ModContainer container = ModList.get().getMods().stream().filter(c -> c.getModId().equals(mod.modAnnotation())).findFirst()
                .orElseThrow(() -> new IllegalStateException("@Mod(" + mod.modAnnotation() + ") has no entry in a neoforge.mods.toml"));
        try {
            // Only the first declared constructor is tried; each parameter gets the mod's bus or
            // container by exact type, and any other type gets FMLEnvironment.dist.
            Constructor<?> constructor = Class.forName(mod.name()).getDeclaredConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == IEventBus.class ? container.getEventBus() : types[i] == ModContainer.class ? container : FMLEnvironment.dist;
            }
            constructor.setAccessible(true);
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + mod.modAnnotation(), e instanceof InvocationTargetException ite ? ite.getCause() : e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(ScannedClass subscriber) {
        IEventBus modBus = ModList.get().getMods().stream().filter(c -> c.getModId().equals(subscriber.subscriberModId()))
                .findFirst().map(ModContainer::getEventBus).orElseThrow();
        try {
            for (Method method : Class.forName(subscriber.name(), false, ClassLoader.getSystemClassLoader()).getDeclaredMethods()) {
                SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
                if (annotation == null || !Modifier.isStatic(method.getModifiers())) continue;
                Class eventType = method.getParameterTypes()[0];
                // The bus follows the event type; the annotation's side list is never read, so
                // client-only subscribers attach on every run, unlike FML.
                IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
                method.setAccessible(true);
                bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, (Consumer<Event>) event -> {
                    try {
                        method.invoke(null, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException re ? re : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void scan(String root, Consumer<ScannedClass> sink) throws IOException {
        if (root.startsWith("jar:")) {
            try (JarFile jar = new JarFile(root.substring("jar:file:".length(), root.indexOf("!/")))) {
                for (JarEntry entry : jar.stream().toList()) {
                    if (entry.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(entry)) { read(in, sink); }
                }
            }
        } else {
            Path dir = Path.of(java.net.URI.create(root));
            try (Stream<Path> paths = Files.walk(dir)) {
                for (Path path : paths.filter(p -> p.toString().endsWith(".class")).toList()) {
                    try (InputStream in = Files.newInputStream(path)) { read(in, sink); }
                }
            }
        }
    }

    private static void read(InputStream in, Consumer<ScannedClass> sink) throws IOException {
        ClassReader reader = new ClassReader(in);
        String[] found = new String[2];
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // Every annotation of every scanned class is recorded by descriptor, which
                // classesAnnotatedWith looks up, e.g. Lsnownee/jade/api/WailaPlugin; for
                // @WailaPlugin.
                ANNOTATED.computeIfAbsent(descriptor, d -> new ArrayList<>()).add(reader.getClassName().replace('/', '.'));
                boolean mod = descriptor.equals("Lnet/neoforged/fml/common/Mod;");
                boolean subscriber = descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;");
                if (!mod && !subscriber) return null;
                // A subscriber without modid keeps the empty id, which subscribe looks up as a mod
                // id; FML would take the mod of the class's own file.
                if (subscriber) found[1] = "";
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if (mod && name.equals("value")) found[0] = (String) value;
                        if (subscriber && name.equals("modid")) found[1] = (String) value;
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (found[0] != null || found[1] != null) sink.accept(new ScannedClass(reader.getClassName().replace('/', '.'), found[0], found[1]));
    }

}
