// Stand-in for Fabric API's ClientPlayNetworking, in stubs/: the receiver of each payload type.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return receivers.putIfAbsent(type.id(), handler) == null;
    }

    public static PlayPayloadHandler<?> receiver(class_2960 id) {
        return receivers.get(id);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's Context also offers player() and responseSender(); this stub's gives only the
     * client.
     */
    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
