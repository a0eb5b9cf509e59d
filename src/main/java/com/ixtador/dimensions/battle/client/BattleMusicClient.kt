/*
 * Plays each dimension's battle intro and then its repeating loop on the client, as ordered by
 * server packets. A receiver starts or stops the music. While a battle is on, an end-of-tick
 * handler cuts background music, ends the battle once no world is loaded, and starts the loop when
 * MusicTickCounter reaches the scheduled tick. startBattleMusic fills the shared state,
 * startLoopWithOverlap hands off from intro to loop, and stopBattleMusic fades everything out and
 * resets the state.
 */
package com.ixtador.dimensions.battle.client

import com.ixtador.dimensions.battle.BattleMusicPayload
import com.ixtador.dimensions.client.ClientLog
import com.ixtador.dimensions.sound.FadingSoundInstance
import com.ixtador.dimensions.sound.MusicTickCounter
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414

/**
 * Gère l'intro + loop du boss de chaque dimension.
 */
object BattleMusicClient {

    /**
     * Used for the intro's fade-in and for both fade-outs on stop.
     */
    private const val FADE_MS = 800L
    /**
     * The loop starts this many ticks before the intro's expected end, so the two sounds overlap
     * instead of leaving a gap.
     */
    private const val PRELOAD_LOOP_TICKS = 10L

    // Fade-out de l'intro pendant le chevauchement avec le loop
    private const val INTRO_FADEOUT_MS = 400L

    private data class TrackPair(
        val intro: class_2960,
        val introTicks: Long,
        val loop: class_2960
    )

    /**
     * Keyed by the dimension ID sent in the payload. A dimension missing here only logs a warning
     * and plays nothing.
     */
    private val tracks: Map<class_2960, TrackPair> = mapOf(
        class_2960.method_60655("zonezero", "zonezero") to TrackPair(
            class_2960.method_60655("zonezero", "music.zonezero_battle_intro"),
            introTicks = MusicTickCounter.msToTicks(969L),
            loop = class_2960.method_60655("zonezero", "music.zonezero_battle_loop")
        ),
        class_2960.method_60655("ultrabiom", "ultrabiom_space") to TrackPair(
            class_2960.method_60655("ultrabiom", "music.ultraworld_battle_intro"),
            introTicks = MusicTickCounter.msToTicks(17640L),
            loop = class_2960.method_60655("ultrabiom", "music.ultraworld_battle_loop")
        )
    )

    @Volatile private var inBattle = false
    @Volatile private var currentTrack: TrackPair? = null
    @Volatile private var introInstance: FadingSoundInstance? = null
    @Volatile private var loopInstance: FadingSoundInstance? = null
    @Volatile private var loopActive = false
    /**
     * Tick at which the tick handler starts the loop. Long.MAX_VALUE means no loop is pending.
     */
    @Volatile private var preloadLoopAtTick: Long = Long.MAX_VALUE

    val isInBattle: Boolean get() = inBattle

    fun init() {
        PayloadTypeRegistry.playS2C().register(BattleMusicPayload.ID, BattleMusicPayload.CODEC)

        // The handler body goes through the client's execute, so the sound calls run on the client
        // thread rather than the network thread.
        ClientPlayNetworking.registerGlobalReceiver(BattleMusicPayload.ID) { payload, context ->
            context.client().execute {
                if (payload.play) startBattleMusic(payload.dimensionId)
                else stopBattleMusic()
            }
        }

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (!inBattle) return@register
            // Out of a world no stop packet can come, so the battle ends here.
            if (client.field_1687 == null) {
                stopBattleMusic()
                return@register
            }

            // Coupe la musique vanilla à chaque tick pendant le combat
            client.method_1538().method_4859()

            // Fires at most once per battle, because startLoopWithOverlap sets loopActive and
            // resets the preload tick. For example, a battle started at tick 1000 with introTicks
            // 350 starts the loop at tick 1340. An intro of 5 ticks is clamped to 0, so its loop
            // starts on the first tick check.
            if (!loopActive && MusicTickCounter.ticks >= preloadLoopAtTick) {
                currentTrack?.let { startLoopWithOverlap(client, it) }
            }
        }
    }

    private fun startBattleMusic(dimId: class_2960) {
        val client = class_310.method_1551()
        val track = tracks[dimId] ?: run {
            ClientLog.LOGGER.warn("[BattleMusic] dim sans piste mappée: {}", dimId)
            return
        }

        // Nettoyage défensif
        introInstance?.let { client.method_1483().method_4870(it) }
        loopInstance?.let { client.method_1483().method_4870(it) }
        client.method_1538().method_4859()

        // A start packet during a battle is allowed. The old sounds were stopped above with no
        // fade, and the state is rebuilt here.
        currentTrack = track
        inBattle = true
        loopActive = false

        val intro = FadingSoundInstance(class_3414.method_47908(track.intro), initialVolume = 0f, repeating = false)
        intro.fadeTo(1f, durationMs = FADE_MS)
        introInstance = intro
        loopInstance = null
        client.method_1483().method_4873(intro)

        // Préchargement du loop 10 ticks avant la fin théorique de l'intro
        preloadLoopAtTick = MusicTickCounter.ticks + (track.introTicks - PRELOAD_LOOP_TICKS).coerceAtLeast(0L)
        ClientLog.LOGGER.info("[BattleMusic] PLAY intro pour {} (intro={}t, loop preload @ {}t après start)", dimId, track.introTicks, track.introTicks - PRELOAD_LOOP_TICKS)
    }

    private fun startLoopWithOverlap(client: class_310, track: TrackPair) {
        // Démarrage du loop immédiatement (pas de fade-in)
        val loop = FadingSoundInstance(class_3414.method_47908(track.loop), initialVolume = 1f, repeating = true)
        // The loop starts at full volume and repeats, and the intro's short fade-out below covers
        // the seam.
        loopInstance = loop
        client.method_1483().method_4873(loop)

        // Fade-out court de l'intro pour fondre vers le loop (overlap 10 ticks)
        introInstance?.fadeTo(0f, durationMs = INTRO_FADEOUT_MS, stopAfterFade = true)
        // Dropping the reference leaves the fading intro to end on its own through stopAfterFade,
        // so a later stop does not fade it again.
        introInstance = null

        loopActive = true
        preloadLoopAtTick = Long.MAX_VALUE
        ClientLog.LOGGER.info("[BattleMusic] preload loop (overlap intro fade-out {} ms)", INTRO_FADEOUT_MS)
    }

    /**
     * Reached from a stop packet or when no world is loaded. It fades out whatever is playing and
     * resets every field, so the tick handler goes idle.
     */
    private fun stopBattleMusic() {
        introInstance?.fadeTo(0f, durationMs = FADE_MS, stopAfterFade = true)
        loopInstance?.fadeTo(0f, durationMs = FADE_MS, stopAfterFade = true)
        introInstance = null
        loopInstance = null
        currentTrack = null
        inBattle = false
        loopActive = false
        preloadLoopAtTick = Long.MAX_VALUE
        ClientLog.LOGGER.info("[BattleMusic] STOP (fade-out {} ms)", FADE_MS)
    }
}
