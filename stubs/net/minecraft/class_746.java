// Stand-in for Minecraft's ClientPlayerEntity (class_746), in stubs/: present while a world is joined.
package net.minecraft;

public class class_746 {
}
