// Stand-in for Minecraft's Language (not the real class): en_us keys read from each mod's lang file.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    /**
     * Reads en_us files from the classpath, unlike Minecraft, whose client loads the selected
     * language from resource packs.
     */
    private void load() {
        try {
            Enumeration<URL> mods = Language.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (mods.hasMoreElements()) {
                String toml = new String(mods.nextElement().openStream().readAllBytes(), StandardCharsets.UTF_8);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
                while (m.find()) {
                    try (InputStream in = Language.class.getResourceAsStream("/assets/" + m.group(1) + "/lang/en_us.json")) {
                        if (in == null) continue;
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
