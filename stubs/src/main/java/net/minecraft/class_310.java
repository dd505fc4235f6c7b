// Stand-in for Minecraft's MinecraftClient (class_310): the client's world, player, renderers,
// particles and integrated server, and the client tick.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_761 field_1769;
    public class_702 particleManager;
    public final class_757 gameRenderer = new class_757();
    private final class_324 blockColors = new class_324();
    private class_1132 server;
    public boolean paused;

    public class_310() {
        instance = this;
        field_1769 = new class_761();
    }

    public static class_310 method_1551() { return instance; }

    public void joinWorld(class_638 world, class_746 player, class_1132 server) {
        this.field_1687 = world;
        this.field_1724 = player;
        this.server = server;
        this.particleManager = new class_702(world);
        this.particleManager.loadFactories();
        world.spawnEntity(player);
    }

    public boolean method_1493() { return paused; }
    public boolean method_1496() { return server != null; }
    public class_1132 method_1576() { return server; }
    public class_324 method_1505() { return blockColors; }

    /** One client tick: the world and its entities, the particles, the server, then END_CLIENT_TICK. */
    public void tick() {
        if (field_1687 != null && !paused) {
            field_1687.tick();
            particleManager.tick();
            if (server != null) server.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
