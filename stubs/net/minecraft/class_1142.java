// Stand-in for Minecraft's MusicTracker (class_1142), in stubs/: whether vanilla music plays.
package net.minecraft;

import net.minecraft.client.main.Main;

public class class_1142 {
    private boolean playing;

    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void method_4859() {
        if (playing) Main.say("vanilla music stopped");
        playing = false;
    }
}
