// Stand-in for Minecraft's MutableText (class_5250); translations come from every
// assets/<ns>/lang/en_us.json on the class path.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String content;
    private final boolean translatable;

    class_5250(String content, boolean translatable) {
        this.content = content;
        this.translatable = translatable;
    }

    public class_5250 method_27692(class_124 format) {
        // The format is dropped and the text returned unchanged, while Minecraft's formatted sets
        // it on the text's style.
        return this;
    }

    @Override
    public String getString() {
        return translatable ? language().getOrDefault(content, content) : content;
    }

    @Override
    public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        // Loaded once and always from en_us, while Minecraft uses the chosen language and loads it
        // again when resources reload.
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (URL assets : Collections.list(ClassLoader.getSystemResources("assets"))) {
                for (String namespace : namespaces(assets)) {
                    URL lang = ClassLoader.getSystemResource("assets/" + namespace + "/lang/en_us.json");
                    if (lang == null) continue;
                    try (InputStreamReader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the language files", e);
        }
        return language;
    }

    private static List<String> namespaces(URL assets) throws Exception {
        if (assets.getProtocol().equals("jar")) {
            return ((JarURLConnection) assets.openConnection()).getJarFile().stream()
                    .map(entry -> entry.getName().split("/"))
                    .filter(parts -> parts.length > 1 && parts[0].equals("assets"))
                    .map(parts -> parts[1]).distinct().toList();
        }
        try (Stream<Path> dirs = Files.list(Path.of(assets.toURI()))) {
            return dirs.map(dir -> dir.getFileName().toString()).toList();
        }
    }
}
