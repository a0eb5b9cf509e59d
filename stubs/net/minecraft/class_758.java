// Stand-in for Minecraft's BackgroundRenderer (class_758), in stubs/: sets the vanilla terrain fog,
// then runs the mixin injectors that the stand-in host put at the TAIL of applyFog.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class class_758 {
    public static final List<Method> TAIL_INJECTORS = new ArrayList<>();

    public static void applyFog(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {
        RenderSystem.setShaderFogStart(viewDistance - Math.max(4f, Math.min(viewDistance / 10f, 64f)));
        RenderSystem.setShaderFogEnd(viewDistance);
        for (Method injector : TAIL_INJECTORS) {
            try {
                injector.invoke(null, camera, fogType, viewDistance, thickFog, tickDelta, new CallbackInfo("applyFog", false));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public enum class_4596 {
        FOG_SKY, FOG_TERRAIN
    }
}
