// Stand-in for Minecraft's Camera (class_4184), in stubs/: its position in the world.
package net.minecraft;

public class class_4184 {
    private class_243 position = new class_243(0, 0, 0);

    public class_243 method_19326() {
        return position;
    }

    public void setPosition(class_243 position) {
        this.position = position;
    }
}
