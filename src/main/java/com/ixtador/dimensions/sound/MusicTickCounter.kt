package com.ixtador.dimensions.sound

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents

object MusicTickCounter {
    @Volatile
    var ticks: Long = 0L
        private set

    /**
     * Counts client ticks, skipping those where client.method_1493() is true.
     */
    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (!client.method_1493()) ticks++
        }
    }

    /** Convert milliseconds to whole ticks, rounded to nearest (1 tick = 50 ms). */
    fun msToTicks(ms: Long): Long = (ms + 25L) / 50L
}
