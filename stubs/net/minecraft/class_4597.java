// Stand-in for Minecraft's VertexConsumerProvider (class_4597), in stubs/. Its Immediate records
// each vertex, transformed by the pose, and its colour, and counts them as drawn on draw().
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597, class_4588 {
        private final List<Vector3f> pending = new ArrayList<>();
        private final List<Vector3f> drawn = new ArrayList<>();
        private final List<Integer> colours = new ArrayList<>();

        public class_4588 getBuffer(class_1921 layer) {
            return this;
        }

        public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
            pending.add(pose.transformPosition(x, y, z, new Vector3f()));
            return this;
        }

        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            colours.add(alpha << 24 | red << 16 | green << 8 | blue);
            return this;
        }

        public void method_22993() {
            drawn.addAll(pending);
            pending.clear();
        }

        public List<Vector3f> drawn() {
            return drawn;
        }

        public List<Integer> colours() {
            return colours;
        }
    }
}
