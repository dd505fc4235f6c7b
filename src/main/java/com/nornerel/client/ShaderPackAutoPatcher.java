/*
 * Adds three wind-related uniform lines to the shaders.properties file inside matching shader pack
 * zips in the game's shaderpacks folder. patchAll finds the candidate zips, and patchZip opens
 * each one as a zip file system. patchZip drops any earlier copies of those lines, appends fresh
 * ones, and writes the file back inside the archive. Errors are printed and otherwise swallowed,
 * so a failed patch does not stop the caller.
 */
package com.nornerel.client;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class ShaderPackAutoPatcher {
    
    public static void patchAll() {
        try {
            File shaderpacksDir = new File(FabricLoader.getInstance().getGameDir().toFile(), "shaderpacks");
            // With no shaderpacks folder, the method returns quietly without printing anything.
            if (!shaderpacksDir.exists() || !shaderpacksDir.isDirectory()) return;

            File[] files = shaderpacksDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".zip"));
            // listFiles returns null when the folder cannot be read, so this guard keeps the loop
            // from throwing.
            if (files == null) return;

            for (File zipFile : files) {
                // The name is matched case-insensitively, and only zips whose names contain this
                // text are patched. Other packs are left untouched.
                if (zipFile.getName().toLowerCase().contains("complementary")) {
                    patchZip(zipFile);
                }
            }
        } catch (Exception e) {
            // Only the exception message is printed here. patchZip catches its own errors, so this
            // mainly covers failures while listing the folder.
            System.err.println("[NorneRel] Failed to auto-patch shader packs: " + e.getMessage());
        }
    }

    private static void patchZip(File zipFile) {
        // use standard jar protocol for in-place zip modification
        Map<String, String> env = new HashMap<>();
        // With create set to false, the zip file system opens only an archive that already exists
        // and never creates a new zip.
        env.put("create", "false");
        URI uri = URI.create("jar:" + zipFile.toURI());

        // Changes made through this file system are written into the zip when it is closed at the
        // end of this try block.
        try (FileSystem fs = FileSystems.newFileSystem(uri, env)) {
            Path propertiesPath = fs.getPath("/shaders/shaders.properties");
            StringBuilder content = new StringBuilder();
            boolean fileExists = Files.exists(propertiesPath);

            if (fileExists) {
                try (BufferedReader reader = Files.newBufferedReader(propertiesPath)) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Any line containing one of the three names is dropped, including
                        // comments or unrelated lines that happen to mention them, so each run
                        // leaves only the copies appended below.
                        if (!line.contains("customWindAngle") && 
                            !line.contains("customWindStrength") && 
                            !line.contains("customShelterFactor")) {
                            content.append(line).append("\n");
                        }
                    }
                }
            } else {
                // create the shaders folder if it doesn't exist in this zip
                Path parent = propertiesPath.getParent();
                if (parent != null && !Files.exists(parent)) {
                    Files.createDirectories(parent);
                }
            }

            // A blank line goes before the appended block on every run. The kept content is
            // written back first, so repeated runs add one more blank line each time.
            content.append("\n");
            content.append("uniform.float.customWindAngle = com.nornerel.wind.WindManager.getInstance().getShaderWindAngle()\n");
            content.append("uniform.float.customWindStrength = com.nornerel.wind.WindManager.getInstance().getShaderWindStrength()\n");
            content.append("uniform.float.customShelterFactor = com.nornerel.wind.WindManager.getInstance().getShaderShelterFactor()\n");

            // TRUNCATE_EXISTING replaces the old file completely with the rebuilt content, and
            // CREATE covers packs that had no properties file.
            try (BufferedWriter writer = Files.newBufferedWriter(propertiesPath, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                writer.write(content.toString());
            }

            System.out.println("[NorneRel] Successfully auto-patched shader pack: " + zipFile.getName());
        } catch (Exception e) {
            System.err.println("[NorneRel] Error patching zip file " + zipFile.getName() + ": " + e.getMessage());
            e.printStackTrace();
        }
    }
}
