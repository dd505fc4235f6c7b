// Stand-in for Fabric Loader: reads each fabric.mod.json on the class path, creates and calls the
// mods' entrypoints, and names their mixin configs to the mixin agent.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final List<JsonObject> mods = readMods();

    private FabricLoaderImpl() {}

    private static List<JsonObject> readMods() {
        List<JsonObject> found = new ArrayList<>();
        try {
            // Only fabric.mod.json files on the system class path are read, while Fabric Loader
            // also finds mods in the mods folder.
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    found.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return found;
    }

    /** The mixin configs the mods name, for the agent. */
    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : INSTANCE.mods) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        return configs;
    }

    /** Starts the mods: every "main" entrypoint, then every "client" one. */
    public void startClient() {
        // preLaunch entrypoints, which Fabric Loader runs before these, are never run in this
        // stub.
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            JsonArray named = all == null ? null : all.getAsJsonArray(key);
            if (named == null) continue;
            for (JsonElement entry : named) {
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    // Each call makes new instances in this stub, while Fabric Loader creates an
                    // entrypoint once and returns that object on later calls.
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className + " of " + mod.get("id").getAsString(), e);
                }
            }
        }
        return entrypoints;
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        // Fabric Loader also counts other built-in mods, such as java, which give false here.
        return id.equals("minecraft") || id.equals("fabricloader") || mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id));
    }
}
