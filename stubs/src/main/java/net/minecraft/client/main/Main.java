// Stand-in for the game's start (Minecraft with Fabric): builds a small world, lets the Fabric Loader
// stand-in start the mods, then takes a player's input line by line from standard input.
package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1087;
import net.minecraft.class_1132;
import net.minecraft.class_1540;
import net.minecraft.class_1542;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3937;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_758;
import net.minecraft.class_765;
import net.minecraft.class_778;
import net.minecraft.class_7157;

import org.joml.Vector3f;

/**
 * Unlike the game's Main, which parses launch options and opens a window with a render loop, this
 * builds a fixed flat world in the process and plays input lines from standard input.
 */
public class Main {
    /** The foliage block the frame draws: a tuft of grass beside the player. */
    public static final class_2338 FOLIAGE = new class_2338(2, 65, 0);
    /** A campfire on open ground west of the player. */
    public static final class_2338 CAMPFIRE = new class_2338(-3, 65, 3);
    /** Desert lies east of this x, snowy plains west of its negative, plains between. */
    private static final int BIOME_EDGE = 24;
    private static final class_6880<class_1959> PLAINS = biome("plains", 0x77AB2F, 0x91BD59);
    private static final class_6880<class_1959> DESERT = biome("desert", 0xAEA42A, 0xBFB755);
    private static final class_6880<class_1959> SNOWY_PLAINS = biome("snowy_plains", 0x60A17B, 0x80B497);

    public final class_310 client = new class_310();
    public final class_638 world;
    public final class_3218 serverWorld;
    public final class_746 player;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final StringBuilder out = new StringBuilder();
    private ClothConfigScreen screen;

    private Main() {
        class_5321<class_1937> overworld = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));
        world = new class_638(overworld, Main::biomeAt, 8);
        serverWorld = new class_3218(overworld, Main::biomeAt, 8);
        buildTerrain(world);
        buildTerrain(serverWorld);
        player = new class_746(world, 0.5, 65.0, 0.5);
        world.spawnEntity(new class_1542(world, 3.5, 65.0, -3.5, class_2246.field_10182));
        // The level is set directly to 4 here, while the game receives the player's permission
        // level from the server.
        player.permissionLevel = 4;
        class_1132 server = new class_1132();
        server.addWorld(serverWorld);

        // Mods start before the world is joined and before client commands are registered, so
        // their registration callbacks are already in place.
        FabricLoaderImpl.INSTANCE.startClient();
        client.joinWorld(world, player, server);
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {});
    }

    /** Starts the game once in this process, with its folder (config/, shaderpacks/) at gameDir. */
    public static Main start(String gameDir) {
        System.setProperty("fabric.gameDir", gameDir);
        return new Main();
    }

    private static class_6880<class_1959> biome(String name, int foliageColor, int grassColor) {
        return class_6880.of(new class_5321<>(class_2960.method_60655("minecraft", name)), new class_1959(foliageColor, grassColor));
    }

    private static class_6880<class_1959> biomeAt(class_2338 pos) {
        return pos.method_10263() >= BIOME_EDGE ? DESERT : pos.method_10263() <= -BIOME_EDGE ? SNOWY_PLAINS : PLAINS;
    }

    /** Flat grass over dirt with a few plants (sand in the desert), a birch tree north-east of the player and a campfire. */
    private static void buildTerrain(class_1937 world) {
        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) {
                world.setBlockState(new class_2338(x, 62, z), class_2246.field_10566.getDefaultState());
                world.setBlockState(new class_2338(x, 63, z), class_2246.field_10566.getDefaultState());
                if (biomeAt(new class_2338(x, 64, z)) == DESERT) {
                    world.setBlockState(new class_2338(x, 64, z), class_2246.field_10102.getDefaultState());
                    continue;
                }
                world.setBlockState(new class_2338(x, 64, z), class_2246.field_10219.getDefaultState());
                if (Math.floorMod(x * 7 + z * 3, 11) == 0) world.setBlockState(new class_2338(x, 65, z), class_2246.field_10479.getDefaultState());
                if (Math.floorMod(x * 5 - z * 9, 37) == 0) world.setBlockState(new class_2338(x, 65, z), class_2246.field_10182.getDefaultState());
            }
        }
        world.setBlockState(FOLIAGE, class_2246.field_10479.getDefaultState());
        world.setBlockState(CAMPFIRE, class_2246.CAMPFIRE.getDefaultState());
        for (int y = 65; y <= 70; y++) world.setBlockState(new class_2338(6, y, 6), class_2246.field_10511.getDefaultState());
        for (class_2338 pos : class_2338.method_10097(new class_2338(4, 68, 4), new class_2338(8, 71, 8))) {
            if (world.method_8320(pos).method_26215() && (pos.method_10264() < 70 || Math.abs(pos.method_10263() - 6) + Math.abs(pos.method_10260() - 6) <= 2)) {
                world.setBlockState(pos, class_2246.field_10539.getDefaultState());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String gameDir = ".";
        // Only --gameDir is read, and other arguments are ignored, unlike the game's option
        // parser, which accepts many launch options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = args[++i];
        }
        Main game = start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Ready: /<command>, tick N, weather clear|rain|thunder, frame, config [set <option key> <value> | save], quit");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(game.handle(line.trim()));
        }
    }

    /** Runs one line of input and returns what the game prints for it. */
    public String handle(String line) {
        out.setLength(0);
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) command(line.substring(1));
        else if (words[0].equals("tick") && words.length == 2) tick(Integer.parseInt(words[1]));
        else if (words[0].equals("weather") && words.length == 2) weather(words[1]);
        else if (line.equals("frame")) frame();
        else if (line.equals("config")) openConfig();
        else if (words[0].equals("config") && words.length == 4 && words[1].equals("set")) setConfig(words[2], words[3]);
        else if (line.equals("config save")) saveConfig();
        else if (!line.isEmpty()) print("Unknown input: " + line);
        return out.toString();
    }

    private void print(String line) {
        out.append(line).append('\n');
    }

    private void command(String command) {
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override public void sendFeedback(class_2561 message) { print(message.getString()); }
            @Override public void sendError(class_2561 message) { print("Error: " + message.getString()); }
        };
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
    }

    /**
     * The ticks run back to back with no frames between them, unlike the game loop, which paces
     * ticks at 20 per second between frames.
     */
    private void tick(int ticks) {
        int soundsBefore = world.sounds.size();
        client.field_1769.sectionsToRebuild.clear();
        for (int i = 0; i < ticks; i++) client.tick();
        Map<String, Integer> sounds = new TreeMap<>();
        world.sounds.subList(soundsBefore, world.sounds.size()).forEach(s -> sounds.merge(s.id().toString(), 1, Integer::sum));
        print("Ticked " + ticks + " (time " + world.method_8510() + ")");
        print("Particles alive: " + client.particleManager.countByType());
        print("Sounds played: " + sounds);
        net.minecraft.class_238 nearby = new net.minecraft.class_238(player.method_24515()).method_1014(64);
        print("Falling blocks on the server: " + serverWorld.method_8390(class_1540.class, nearby, e -> true).size());
        print("Chunk sections asked to rebuild: " + client.field_1769.sectionsToRebuild.size());
        class_243 drift = client.particleManager.meanHorizontalVelocity(class_3937.class);
        print(drift == null ? "Smoke: none" : String.format("Smoke drift (mean horizontal velocity): x %.4f, z %.4f", drift.field_1352, drift.field_1350));
        print(String.format("Player at x %.3f, y %.3f, z %.3f", player.method_23317(), player.method_23318(), player.method_23321()));
        List<class_1542> items = world.method_8390(class_1542.class, nearby, e -> true);
        print("Items on the ground: " + items.size() + (items.isEmpty() ? "" : String.format(", the first at x %.3f, y %.3f, z %.3f",
                items.get(0).method_23317(), items.get(0).method_23318(), items.get(0).method_23321())));
    }

    /** The game's /weather: rain and thunder gradients of both worlds. */
    private void weather(String kind) {
        // The gradients are set outright in both worlds, while the game's /weather sets rain and
        // thunder states and the gradients then ramp towards them over many ticks.
        float[] gradients = switch (kind) {
            case "clear" -> new float[] {0, 0};
            case "rain" -> new float[] {1, 0};
            case "thunder" -> new float[] {1, 1};
            default -> null;
        };
        if (gradients == null) {
            print("Error: weather clear|rain|thunder");
            return;
        }
        for (class_1937 each : List.of(world, serverWorld)) {
            each.rainGradient = gradients[0];
            each.thunderGradient = gradients[1];
        }
        print("Weather: " + kind);
    }

    /**
     * Only a few render steps run, each with a fixed tickDelta of 0.5 and a 192-block view
     * distance, unlike the game's frame, which takes these values per frame and draws everything.
     */
    private void frame() {
        class_4184 camera = new class_4184();
        camera.setPos(new class_243(player.method_23317(), player.method_23320(), player.method_23321()));

        class_758.method_3211(camera, class_758.class_4596.field_20946, 192.0F, false, 0.5F);
        float[] colour = RenderSystem.getShaderFogColor();
        print(String.format("Fog: start %.2f, end %.2f, colour (%.4f, %.4f, %.4f, %.2f)", RenderSystem.getShaderFogStart(),
                RenderSystem.getShaderFogEnd(), colour[0], colour[1], colour[2], colour[3]));

        class_4587 view = new class_4587();
        client.gameRenderer.method_3198(view, 0.5F);
        Vector3f angles = view.method_23760().method_23761().getEulerAnglesXYZ(new Vector3f());
        print(String.format("Camera rotation (degrees): x %.4f, y %.4f, z %.4f", Math.toDegrees(angles.x), Math.toDegrees(angles.y), Math.toDegrees(angles.z)));

        RenderSystem.applyModelViewMatrix();
        client.field_1769.method_22714(new class_765(), 0.5F, camera.method_19326().field_1352, camera.method_19326().field_1351, camera.method_19326().field_1350);
        Vector3f top = client.field_1769.rainStreakTop;
        print(String.format("Rain shear: a streak's top 10 blocks up is drawn at x %.3f, z %.3f", top.x, top.z));

        Vertices foliage = new Vertices();
        class_2248 block = world.method_8320(FOLIAGE).method_26204();
        new class_778().method_3374(world, new class_1087() {}, world.method_8320(FOLIAGE), FOLIAGE, new class_4587(), foliage, true, class_5819.create(), 42L, 0);
        Vector3f first = foliage.positions.get(0);
        print(String.format("Foliage %s at %s: top corner drawn at x %.3f, z %.3f (unshorn 0, 0)", block, FOLIAGE, first.x, first.z));

        Vertices particles = new Vertices();
        client.particleManager.render(particles, camera, 0.5F);
        print("Particle quads drawn: " + particles.positions.size() / 4);
    }

    /** A vertex consumer that keeps the positions drawn to it. */
    public static class Vertices implements class_4588 {
        public final List<Vector3f> positions = new ArrayList<>();

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            positions.add(new Vector3f(x, y, z));
            return this;
        }

        @Override public class_4588 method_22913(float u, float v) { return this; }
        @Override public class_4588 method_22915(float red, float green, float blue, float alpha) { return this; }
        @Override public class_4588 method_60803(int light) { return this; }
    }

    private void openConfig() {
        screen = (ClothConfigScreen) FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class).get(0)
                .getModConfigScreenFactory().create(null);
        print("== " + screen.getTitle().getString() + " ==");
        for (ConfigCategory category : screen.getCategories()) {
            print("[" + category.getCategoryKey().getString() + "]");
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                print("  " + entry.getFieldName().getString() + " = " + entry.getValue());
            }
        }
    }

    private void setConfig(String optionKey, String value) {
        if (screen == null) openConfig();
        String label = class_2561.method_43471(optionKey).getString();
        for (ConfigCategory category : screen.getCategories()) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                if (!entry.getFieldName().getString().equals(label)) continue;
                try {
                    entry.setValue(value);
                    print(label + " = " + entry.getValue());
                } catch (IllegalArgumentException e) {
                    print("Error: " + label + ": not a value: " + value);
                }
                return;
            }
        }
        print("Error: no option " + optionKey);
    }

    private void saveConfig() {
        if (screen == null) openConfig();
        Optional<class_2561> error = screen.saveAll();
        print(error.map(e -> "Not saved: " + e.getString()).orElse("Saved."));
    }
}
