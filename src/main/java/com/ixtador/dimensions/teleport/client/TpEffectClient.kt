package com.ixtador.dimensions.teleport.client

import com.ixtador.dimensions.client.ClientLog
import com.ixtador.dimensions.sound.MusicTickCounter
import com.ixtador.dimensions.teleport.TpEffectPayload
import java.util.concurrent.ConcurrentLinkedQueue
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_310
import net.minecraft.class_4597

/**
 * Client side of the teleport effect.
 *
 * - S2C receiver records the active effect (position, duration, type, color, start tick).
 * - Render hook draws a wormhole via [WormholeRenderer] for ultra effects, scaling it
 *   up at the start and down at the end of its lifetime.
 */
object TpEffectClient {
    private data class ActiveEffect(
        val x: Double, val y: Double, val z: Double,
        val durationTicks: Int,
        val effectType: Byte,
        val colorPattern: Byte,
        val startTick: Long,
    )

    private val active = ConcurrentLinkedQueue<ActiveEffect>()

    /**
     * Game ticks as of the last rendered frame, taken from MusicTickCounter, so an effect's
     * lifetime follows game ticks whatever the frame rate.
     */
    @Volatile private var renderTickCounter = 0L

    fun init() {
        // Register the payload type on the client side; a repeated registration throws,
        // so a failure is only logged.
        runCatching {
            PayloadTypeRegistry.playS2C().register(TpEffectPayload.ID, TpEffectPayload.CODEC)
        }.onFailure { e ->
            ClientLog.LOGGER.debug("[TpEffectClient] payload type déjà register : {}", e.message)
        }

        ClientPlayNetworking.registerGlobalReceiver(TpEffectPayload.ID) { payload, context ->
            context.client().execute {
                active.add(
                    ActiveEffect(
                        x = payload.x, y = payload.y, z = payload.z,
                        durationTicks = payload.durationTicks,
                        effectType = payload.effectType, colorPattern = payload.colorPattern,
                        startTick = MusicTickCounter.ticks,
                    )
                )
                ClientLog.LOGGER.info(
                    "[TpEffectClient] receive type={} @ {},{},{} duration={}t",
                    payload.effectType, payload.x.toInt(), payload.y.toInt(), payload.z.toInt(),
                    payload.durationTicks,
                )
            }
        }

        WorldRenderEvents.AFTER_TRANSLUCENT.register { ctx ->
            renderTickCounter = MusicTickCounter.ticks

            // Cleanup of spent effects.
            active.removeIf { renderTickCounter - it.startTick >= it.durationTicks }
            // After this cleanup every remaining effect has age below a positive durationTicks, so
            // the phase division never divides by zero.
            if (active.isEmpty()) return@register

            // Without a matrix stack or consumers nothing is drawn this frame, but effects still
            // age and expire.
            val matrices = ctx.matrixStack() ?: return@register
            val vcp = ctx.consumers() ?: return@register
            val cam = class_310.method_1551().field_1773.method_19418().method_19326()
            matrices.method_22903()
            // Shifting by the negative camera position lets the renderer take absolute world
            // coordinates.
            matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350)
            val pose = matrices.method_23760().method_23761()

            try {
                for (e in active) {

                    val age = renderTickCounter - e.startTick
                    // Only the ultra effect is drawn; other types simply expire.
                    if (e.effectType == TpEffectPayload.EFFECT_ULTRA) {
                        // With durationTicks 100, age 10 gives phase 0.1 and scale 0.5; age 90
                        // gives phase 0.9 and scale about 0.67.
                        val phase = age.toFloat() / e.durationTicks
                        // Grow over the first 20%, hold, then shrink over the last 15%.
                        val scale = (if (phase < 0.2f) phase / 0.2f
                            else if (phase < 0.85f) 1.0f
                            else (1.0f - phase) / 0.15f).coerceIn(0.0f, 1.5f)
                        WormholeRenderer.render(pose, vcp, e.x, e.y + 1.0, e.z, age, e.colorPattern, scale)
                    }
                }
            } finally {
                // Popping in finally keeps the push and pop balanced even when rendering throws.
                matrices.method_22909()
                (vcp as? class_4597.class_4598)?.method_22993()
            }
        }

        ClientLog.LOGGER.info("[TpEffectClient] init OK — wormhole renderer prêt.")
    }
}
