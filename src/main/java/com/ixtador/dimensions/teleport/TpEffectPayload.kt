/*
 * Carries a server-to-client teleport effect request (position, lifetime in ticks, effect type,
 * color pattern) under the id dimensions:tp_effect. CODEC's writer and reader handle the fields in
 * the same fixed order, so any change must be made to both lambdas together.
 */
package com.ixtador.dimensions.teleport

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * S2C payload that tells the client to render a teleportation effect.
 *
 * x/y/z is the effect position.
 * durationTicks is the effect lifetime; the client stops animating after it.
 */
data class TpEffectPayload(
    val dimensionId: class_2960,
    val x: Double,
    val y: Double,
    val z: Double,
    val durationTicks: Int,
    val effectType: Byte,
    val colorPattern: Byte,
) : class_8710 {
    companion object {
        /**
         * Only EFFECT_ULTRA is drawn by the client; any other type value simply expires unseen.
         */
        const val EFFECT_ULTRA: Byte = 0
        const val EFFECT_ZONEZERO: Byte = 1

        val ID: class_8710.class_9154<TpEffectPayload> =
            class_8710.class_9154(class_2960.method_60655("dimensions", "tp_effect"))

        val CODEC: class_9139<class_9129, TpEffectPayload> = class_9139.method_56438(
            { p, buf ->
                buf.method_10812(p.dimensionId)
                // Read back with readDouble in x, y, z order, matching this write order.
                buf.method_52940(p.x)
                buf.method_52940(p.y)
                buf.method_52940(p.z)
                buf.method_10804(p.durationTicks)
                // The Byte is widened to Int for writing and read back with readByte.
                buf.method_52997(p.effectType.toInt())
                buf.method_52997(p.colorPattern.toInt())
            },
            { buf ->
                TpEffectPayload(
                    dimensionId = buf.method_10810(),
                    x = buf.readDouble(),
                    y = buf.readDouble(),
                    z = buf.readDouble(),
                    durationTicks = buf.method_10816(),
                    effectType = buf.readByte(),
                    colorPattern = buf.readByte(),
                )
            }
        )
    }

    override fun method_56479(): class_8710.class_9154<TpEffectPayload> = ID
}
