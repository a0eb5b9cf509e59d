// Stand-in host, in stubs/: does Fabric's and the game's part so the mod's jobs run from typed
// commands, one a line on standard input. It is not Minecraft; see README.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtador.dimensions.battle.BattleMusicPayload;
import com.ixtador.dimensions.teleport.TpEffectPayload;
import com.mojang.blaze3d.systems.RenderSystem;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Unlike Minecraft's own client Main, which parses its launch options and opens the game window,
 * this one reads only --mods pairs and then runs one command per input line until standard input
 * ends.
 */
public final class Main {
    private static final StringBuilder output = new StringBuilder();
    /** Real time a tick takes, 50 ms as the game runs; tests set it to 0. */
    public static long tickMillis = 50;
    /** What the last rendered frame drew. */
    public static class_4597.class_4598 lastFrame;
    private static boolean booted;

    public static void main(String[] args) throws Exception {
        List<String> mods = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--mods")) mods.addAll(List.of(args[i + 1].split(",")));
        }
        System.out.print(boot(mods));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.print(run(line));
        }
    }

    /** Anything a stand-in did, printed after the command that caused it. */
    public static void say(String text) {
        output.append(text).append('\n');
    }

    private static String flush() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }

    /** Loads the mod as Fabric does, once: its mixins config, then its client entrypoint. */
    public static synchronized String boot(List<String> otherMods) throws Exception {
        if (booted) return "";
        booted = true;
        JsonObject mod = json("fabric.mod.json");
        FabricLoader.getInstance().getLoadedMods().add(mod.get("id").getAsString());
        FabricLoader.getInstance().getLoadedMods().addAll(otherMods);
        for (JsonElement config : mod.getAsJsonArray("mixins")) applyMixins(json(config.getAsString()));
        for (JsonElement element : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            JsonObject entrypoint = element.getAsJsonObject();
            Class<?> type = Class.forName(entrypoint.get("value").getAsString());
            // Fabric's Kotlin language adapter can resolve an object declaration through its
            // INSTANCE field; here that field is the only Kotlin case handled, and every other
            // entrypoint needs a public no-argument constructor.
            Object instance = entrypoint.get("adapter").getAsString().equals("kotlin")
                    ? type.getField("INSTANCE").get(null) : type.getConstructor().newInstance();
            ((ClientModInitializer) instance).onInitializeClient();
        }
        say("loaded mods " + FabricLoader.getInstance().getLoadedMods());
        return flush();
    }

    private static JsonObject json(String resource) throws Exception {
        try (var in = Main.class.getResourceAsStream("/" + resource)) {
            if (in == null) throw new IllegalStateException("missing " + resource);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Puts each client injector at the TAIL of applyFog, the one target the stand-in has. */
    private static void applyMixins(JsonObject config) throws Exception {
        // Mixin itself rewrites the target class's bytecode as it loads; here nothing is
        // rewritten, the annotated methods are only collected and called by reflection from
        // applyFog, and any other target or injection point fails at boot.
        for (JsonElement name : config.getAsJsonArray("client")) {
            for (Method method : Class.forName(config.get("package").getAsString() + "." + name.getAsString()).getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject == null) continue;
                if (!inject.method()[0].startsWith("applyFog(") || !inject.at()[0].value().equals("TAIL")) {
                    throw new IllegalStateException("no stand-in target for " + method);
                }
                method.setAccessible(true);
                class_758.TAIL_INJECTORS.add(method);
            }
        }
    }

    /** Runs one typed command and returns what it printed. */
    public static String run(String line) {
        String[] a = line.trim().split("\\s+");
        class_310 client = class_310.method_1551();
        try {
            switch (a[0]) {
                case "join" -> {
                    client.field_1687 = new class_638(new class_5321(class_2960.parse(a[1])));
                    client.field_1724 = new class_746();
                    client.field_1773.method_19418().setPosition(a.length > 4
                            ? new class_243(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]))
                            : new class_243(0, 0, 0));
                    client.method_1538().start();
                    say("joined " + a[1] + ", vanilla music playing");
                }
                case "leave" -> {
                    client.field_1687 = null;
                    client.field_1724 = null;
                    say("left the world");
                }
                case "tick" -> {
                    int count = Integer.parseInt(a[1]);
                    for (int i = 0; i < count; i++) {
                        client.tick();
                        Thread.sleep(tickMillis);
                    }
                    say(count + " ticks");
                }
                case "pause" -> {
                    client.setPaused(choice(a[1], "on", "off"));
                    say("paused " + client.method_1493());
                }
                case "battle" -> send(BattleMusicPayload.Companion.getCODEC(),
                        new BattleMusicPayload(choice(a[1], "true", "false"), class_2960.parse(a[2])));
                case "tp" -> send(TpEffectPayload.Companion.getCODEC(), new TpEffectPayload(class_2960.parse(a[1]),
                        Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                        Integer.parseInt(a[5]), Byte.parseByte(a[6]), Byte.parseByte(a[7])));
                case "frame" -> {
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) frame(client);
                }
                case "fog" -> {
                    class_758.applyFog(client.field_1773.method_19418(), class_758.class_4596.FOG_TERRAIN,
                            a.length > 1 ? Float.parseFloat(a[1]) : 192f, false, 0f);
                    say("fog start " + RenderSystem.getShaderFogStart() + ", end " + RenderSystem.getShaderFogEnd());
                }
                case "effects" -> {
                    class_5294 effects = DimensionRenderingRegistry.getDimensionEffects(class_2960.parse(a[1]));
                    if (effects == null) throw new IllegalArgumentException("no dimension effects for " + a[1]);
                    class_243 fog = effects.method_28112(new class_243(0.5, 0.6, 0.7), 1f);
                    say(a[1] + ": " + effects + ", darkened " + effects.method_29993() + ", thick fog " + effects.method_28110(0, 0)
                            + ", fog colour 0.5 0.6 0.7 -> " + fog.field_1352 + " " + fog.field_1351 + " " + fog.field_1350);
                }
                case "sounds" -> {
                    for (class_1113 sound : client.method_1483().playing()) {
                        say(String.format("%s volume %.2f", sound.getId(), sound.getVolume()));
                    }
                    say("vanilla music is " + (client.method_1538().isPlaying() ? "playing" : "not playing"));
                }
                case "stopall" -> client.method_1483().stopAll();
                case "registry" -> say("sound events " + class_7923.field_41172.getIds());
                default -> say("unknown command " + a[0]);
            }
        } catch (RuntimeException | InterruptedException e) {
            say("error: " + e);
        }
        return flush();
    }

    private static boolean choice(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) throw new IllegalArgumentException(yes + " or " + no + ", not " + word);
        return word.equals(yes);
    }

    /** The server's part: the payload leaves as bytes, its id first, and is received as the client would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends class_8710> void send(class_9139<class_9129, T> codec, T payload) {
        class_9129 out = new class_9129(Unpooled.buffer());
        out.method_10812(payload.method_56479().id());
        codec.encode(out, payload);
        class_9129 in = new class_9129(Unpooled.wrappedBuffer(ByteBufUtil.getBytes(out.unwrap())));
        class_2960 id = in.method_10810();
        class_9139 received = PayloadTypeRegistry.playS2C().codec(id);
        ClientPlayNetworking.PlayPayloadHandler receiver = ClientPlayNetworking.receiver(id);
        if (received == null || receiver == null) throw new IllegalStateException("no codec or receiver for " + id);
        Object decoded = received.decode(in);
        if (in.unwrap().isReadable()) throw new IllegalStateException(id + " left bytes unread");
        say("received " + decoded);
        receiver.receive((class_8710) decoded, class_310::method_1551);
    }

    private static void frame(class_310 client) {
        lastFrame = new class_4597.class_4598();
        // The game fires this event from its world renderer every frame with a full render
        // context; here only AFTER_TRANSLUCENT runs, with a fresh matrix stack and a recording
        // consumer, so listeners on other world render events are never invoked.
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext(new class_4587(), lastFrame));
        List<Vector3f> drawn = lastFrame.drawn();
        if (drawn.isEmpty()) {
            say("frame: nothing drawn");
            return;
        }
        Vector3f centre = new Vector3f();
        drawn.forEach(centre::add);
        centre.div(drawn.size());
        float spread = 0f;
        for (Vector3f vertex : drawn) spread = Math.max(spread, vertex.distance(centre));
        class_243 camera = client.field_1773.method_19418().method_19326();
        say(String.format("frame: %d vertices about %.1f %.1f %.1f, spread %.2f", drawn.size(),
                centre.x + camera.field_1352, centre.y + camera.field_1351, centre.z + camera.field_1350, spread));
    }
}
