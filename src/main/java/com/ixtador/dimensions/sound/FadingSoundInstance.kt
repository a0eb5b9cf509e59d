package com.ixtador.dimensions.sound

import net.minecraft.class_1102
import net.minecraft.class_1113
import net.minecraft.class_1117
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5819

/**
 * A music instance with manual client-side volume fades.
 *
 * Fades are started by [fadeTo] and advanced from wall-clock time in [method_16896].
 * The instance only reports itself done once a fade started with `stopAfterFade`
 * has completed.
 */
class FadingSoundInstance(
    soundEvent: class_3414,
    initialVolume: Float = 0f,
    repeating: Boolean = false,
) : class_1102(soundEvent, class_3419.field_15253, class_5819.method_43047()), class_1117 {
    private var done = false

    private var fadeFromVolume: Float
    private var fadeToVolume: Float
    private var fadeStartMs = 0L
    private var fadeDurationMs = 0L
    private var stopAfterFade = false

    init {
        fadeFromVolume = initialVolume
        fadeToVolume = initialVolume
        field_5442 = initialVolume
        // No distance attenuation.
        field_5440 = class_1113.class_1114.field_5478
        // Positioned relative to the listener.
        field_18936 = true
        field_5446 = repeating
    }

    /** Begin fading toward [targetVolume] over [durationMs]; optionally [stopAfterFade]. */
    fun fadeTo(targetVolume: Float, durationMs: Long, stopAfterFade: Boolean = false) {
        // A non-positive duration applies the target at once, and with stopAfterFade the instance
        // finishes immediately instead of waiting for a tick.
        if (durationMs <= 0L) {
            field_5442 = targetVolume
            fadeDurationMs = 0L
            if (stopAfterFade) done = true
            return
        }
        // Starting from the current volume lets a new fade interrupt one in progress without a
        // jump in level.
        fadeFromVolume = field_5442
        fadeToVolume = targetVolume
        fadeStartMs = System.currentTimeMillis()
        fadeDurationMs = durationMs
        this.stopAfterFade = stopAfterFade
    }

    override fun method_16896() {
        // Zero duration means no fade is running, so the volume is left as set.
        if (fadeDurationMs <= 0L) return
        val elapsed = System.currentTimeMillis() - fadeStartMs
        if (elapsed >= fadeDurationMs) {
            field_5442 = fadeToVolume
            fadeDurationMs = 0L
            if (stopAfterFade) done = true
        } else {
            // For example, 500 ms into a 2000 ms fade from 0 to 1 gives t = 0.25 and volume 0.25.
            val t = elapsed.toFloat() / fadeDurationMs
            field_5442 = fadeFromVolume + (fadeToVolume - fadeFromVolume) * t
        }
    }

    override fun method_4793(): Boolean = done

    override fun method_4785(): Boolean = true
}
