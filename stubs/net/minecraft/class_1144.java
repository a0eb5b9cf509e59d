// Stand-in for Minecraft's SoundManager (class_1144), in stubs/: plays sounds found through
// assets/<ns>/sounds.json, ticks the tickable ones and stops those that are done. No audio is heard.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Main;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        String file = resolve(sound.getId());
        if (file == null) return;
        if (sound.getVolume() <= 0f && !sound.method_4785()) {
            Main.say("not played, volume 0: " + sound.getId());
            return;
        }
        playing.add(sound);
        Main.say("play " + sound.getId() + " (" + file + ")");
    }

    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) Main.say("stop " + sound.getId());
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    public void stopAll() {
        playing.clear();
        Main.say("all sounds stopped");
    }

    public List<class_1113> playing() {
        return List.copyOf(playing);
    }

    void tick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (sound instanceof class_1117 tickable) {
                tickable.method_16896();
                if (tickable.method_4793()) method_4870(sound);
            }
        }
    }

    /** The event's first sound file, or null (logged) when the event or its file is unknown. */
    private String resolve(class_2960 id) {
        try (InputStream in = getClass().getResourceAsStream("/assets/" + id.namespace() + "/sounds.json")) {
            JsonObject event = in == null ? null : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(id.path());
            if (event == null) {
                Main.say("unknown sound event " + id);
                return null;
            }
            // Minecraft picks among an event's sounds by weight; this stub always takes the first.
            class_2960 name = class_2960.parse(
                    event.getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString());
            String file = "/assets/" + name.namespace() + "/sounds/" + name.path() + ".ogg";
            if (getClass().getResource(file) != null) return file;
            Main.say("missing sound file " + file + " for " + id);
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
