// Stand-in for Minecraft's VertexConsumer (class_4588), in stubs/.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f pose, float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);
}
