/*
 * Carries the server's order to start or stop a dimension's battle music. It has a fixed type ID
 * and a codec that writes the play flag before the dimension ID, so the reader must take them in
 * that same order.
 */
package com.ixtador.dimensions.battle

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class BattleMusicPayload(
    val play: Boolean,
    val dimensionId: class_2960
) : class_8710 {

    /**
     * Returns the shared ID so that the networking layer can match this payload to its registered
     * codec.
     */
    override fun method_56479(): class_8710.class_9154<BattleMusicPayload> = ID

    companion object {
        val ID: class_8710.class_9154<BattleMusicPayload> = class_8710.class_9154(
            class_2960.method_60655("dimensions", "battle_music")
        )

        // Codec manuel : booléen puis identifiant de dimension
        val CODEC: class_9139<class_9129, BattleMusicPayload> = class_9139.method_56438(
            { value: BattleMusicPayload, buf: class_9129 ->
                buf.method_52964(value.play)
                buf.method_10812(value.dimensionId)
            },
            { buf: class_9129 ->
                BattleMusicPayload(buf.readBoolean(), buf.method_10810())
            }
        )
    }
}
