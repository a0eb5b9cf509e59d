// Stand-in for Minecraft's MinecraftClient (class_310), in stubs/: the client state the mod reads,
// driven by the stand-in host.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_757 field_1773 = new class_757();
    private final class_1142 musicTracker = new class_1142();
    private final class_1144 soundManager = new class_1144();
    private boolean paused;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1142 method_1538() {
        return musicTracker;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public boolean method_1493() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The host runs everything on the client thread, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** One client tick: the sound system unless paused, then END_CLIENT_TICK. */
    public void tick() {
        if (!paused) soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
