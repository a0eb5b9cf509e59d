/*
 * Runs after the fog setup and, only while the current world's dimension identifier equals the
 * ultrabiom_space constant, overwrites the shader fog start and end values.
 */
package com.ixtador.dimensions.mixin.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_758.class)
public class BackgroundRendererMixin {


    /**
     * Built once from namespace and path, then compared with equals against the current dimension
     * on every fog call.
     */
    private static final class_2960 dimensions$ULTRA_SPACE = class_2960.method_60655("ultrabiom", "ultrabiom_space");


    /**
     * Injecting at TAIL means these values replace whatever the original method set; injected
     * earlier, they would be overwritten.
     */
    @Inject(
            method = "applyFog(Lnet/minecraft/client/render/Camera;Lnet/minecraft/client/render/BackgroundRenderer$FogType;FZF)V",
            at = @At("TAIL")
    )
    private static void dimensions$forceUltraSpaceFog(
            class_4184 camera,
            class_758.class_4596 fogType,
            float viewDistance,
            boolean thickFog,
            float tickDelta,
            CallbackInfo ci
    ) {
        class_638 world = class_310.method_1551().field_1687;
        // With no world there is no dimension to compare, so the original fog is left as is.
        if (world == null) return;

        // Any other dimension returns here and keeps the fog the original method computed.
        if (!world.method_27983().method_29177().equals(dimensions$ULTRA_SPACE)) return;

        // Override the fog range with a short, fixed distance in the ultra space dimension
        RenderSystem.setShaderFogStart(32.0f);
        // The fog spans 32 to 96 whatever viewDistance and thickFog are, since this hook ignores
        // both.
        RenderSystem.setShaderFogEnd(96.0f);
    }
}
