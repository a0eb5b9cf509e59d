package com.ixtador.dimensions.client

import com.ixtador.dimensions.battle.client.BattleMusicClient
import com.ixtador.dimensions.sound.FadingSoundInstance
import com.ixtador.dimensions.sound.MusicTickCounter
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414

object AmbientMusicClient {

    /** Durée du fade-in / fade-out en ms. */
    private const val FADE_MS = 800L

    /**
     * Piste d'une dimension : intro optionnelle (durée en ticks)
     * puis loop.
     */
    private data class Track(val intro: class_2960?, val introTicks: Long, val loop: class_2960)

    /**
     * Keyed by dimension id. introTicks is the intro length (130 347 ms) converted by
     * MusicTickCounter, and it fixes when the loop replaces the intro.
     */
    private val tracks = mapOf(
        class_2960.method_60655("ultrabiom", "ultrabiom_space") to Track(
            intro = class_2960.method_60655("ultrabiom", "music.ultraworld_intro"),
            introTicks = MusicTickCounter.msToTicks(130_347L),
            loop = class_2960.method_60655("ultrabiom", "music.ultraworld_loop"),
        ),
        class_2960.method_60655("zonezero", "zonezero") to Track(
            intro = null,
            introTicks = 0L,
            loop = class_2960.method_60655("zonezero", "music.zonezero"),
        ),
    )

    /** Source vanilla en cours (fade-in + playing + fade-out). */
    @Volatile private var currentDim: class_2960? = null
    @Volatile private var currentTrack: Track? = null
    @Volatile private var currentInstance: FadingSoundInstance? = null
    /** Vrai quand on tourne sur le loop. */
    @Volatile private var loopActive: Boolean = false
    /** Tick global auquel déclencher la transition intro→loop. */
    @Volatile private var nextSegmentAtTick: Long = Long.MAX_VALUE
    /** Dim où l'intro a déjà été jouée — empêche le re-déclenchement. */
    @Volatile private var dimWhereIntroStarted: class_2960? = null
    /** Ticks consécutifs où l'instance courante ne joue plus (watchdog). */
    @Volatile private var consecutiveDeadInstanceTicks: Int = 0

    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client -> tick(client) }
    }

    private fun tick(client: class_310) {
        val player = client.field_1724
        val world = client.field_1687
        // Out of a world, the intro lock is cleared as well, so rejoining the same dimension plays
        // the intro again.
        if (player == null || world == null) {
            fadeOutSession() // hors-jeu → coupe avec fade-out
            dimWhereIntroStarted = null
            return
        }

        val dimId = world.method_27983().method_29177()
        val track = tracks[dimId]
        val inBattle = BattleMusicClient.isInBattle

        // Fait expirer le verrou intro si on a quitté la dim.
        if (dimWhereIntroStarted != null && dimWhereIntroStarted != dimId) {
            // Only leaving the dimension re-arms the intro. A fade-out for battle keeps the lock,
            // so after the battle the session resumes straight on the loop.
            dimWhereIntroStarted = null
        }

        // Hors dimension supportée OU en combat → coupe avec fade-out.
        if (track == null || inBattle) {
            // Guarded so the reset does not run again on every tick while no session is active.
            if (currentInstance != null) fadeOutSession()
            consecutiveDeadInstanceTicks = 0
            return
        }

        if (currentInstance == null) {
            // Première entrée dans la dim → lance la session.
            startSession(client, dimId, track)
            consecutiveDeadInstanceTicks = 0
        } else if (currentDim != dimId) {
            // Dim différente → nettoie et repart sur la nouvelle track.
            fadeOutSession()
            startSession(client, dimId, track)
            consecutiveDeadInstanceTicks = 0
        } else if (!loopActive && MusicTickCounter.ticks >= nextSegmentAtTick) {
            // Déclenchement de la transition intro → loop quand la durée
            // écoulée est dépassée.
            playLoopSeamless(client, track)
            consecutiveDeadInstanceTicks = 0
        } else {
            // Watchdog : relance le loop si l'instance ne joue plus depuis 20 ticks.
            val stillPlaying = client.method_1483().method_4877(currentInstance!!)
            if (!stillPlaying) {
                // The counter counts consecutive ticks only. Any tick that is still playing resets
                // it to 0.
                consecutiveDeadInstanceTicks++
                if (consecutiveDeadInstanceTicks >= 20) {
                    ClientLog.LOGGER.info(
                        "[AmbientMusic] watchdog : instance inactive depuis 1s, restart loop pour {}",
                        dimId
                    )
                    // Cleared first because playInstance replaces currentInstance with a fresh
                    // instance that fades in from 0.
                    currentInstance = null
                    loopActive = false
                    playInstance(client, track.loop, repeating = true)
                    loopActive = true
                    nextSegmentAtTick = Long.MAX_VALUE
                    consecutiveDeadInstanceTicks = 0
                }
            } else {
                consecutiveDeadInstanceTicks = 0
            }
        }

        // Tient la musique vanilla coupée tant qu'une session joue.
        if (currentInstance != null) {
            client.method_1538().method_4859()
        }
    }

    private fun startSession(client: class_310, dim: class_2960, track: Track) {
        // Coupe la musique vanilla en cours.
        client.method_1538().method_4859()

        currentDim = dim
        currentTrack = track
        loopActive = false

        // The intro plays only for a track that has one, and only once per stay in the dimension.
        if (track.intro != null && dimWhereIntroStarted != dim) {
            dimWhereIntroStarted = dim
            playInstance(client, track.intro, repeating = false)
            // This is an absolute MusicTickCounter tick, not a delay. For example, if ticks is
            // 1 000, the loop is due at 1 000 + introTicks.
            nextSegmentAtTick = MusicTickCounter.ticks + track.introTicks
            ClientLog.LOGGER.info("[AmbientMusic] PLAY intro pour {} (fade-in {} ms)", dim, FADE_MS)
        } else {
            // Pas d'intro (zonezero) ou intro déjà jouée → loop direct.
            playInstance(client, track.loop, repeating = true)
            loopActive = true
            nextSegmentAtTick = Long.MAX_VALUE
            ClientLog.LOGGER.info("[AmbientMusic] PLAY loop pour {} (skip intro, fade-in {} ms)", dim, FADE_MS)
        }
    }

    /** Joue une instance avec fade-in depuis volume 0 → 1. */
    private fun playInstance(client: class_310, sound: class_2960, repeating: Boolean) {
        // Starts silent and reaches volume 1 after FADE_MS (800 ms).
        val inst = FadingSoundInstance(class_3414.method_47908(sound), 0.0f, repeating)
        inst.fadeTo(1.0f, FADE_MS)
        currentInstance = inst
        client.method_1483().method_4873(inst)
    }

    /**
     * Transition intro → loop : stoppe l'intro puis démarre l'instance
     * loop à plein volume (repeating=true).
     */
    private fun playLoopSeamless(client: class_310, track: Track) {
        // Stoppe l'intro précédent (déjà arrivé à sa fin).
        currentInstance?.let {
            client.method_1483().method_4870(it)
        }
        // Starts at full volume with no fade, so the loop follows the stopped intro without a dip
        // in volume.
        val loop = FadingSoundInstance(class_3414.method_47908(track.loop), 1.0f, true)
        currentInstance = loop
        client.method_1483().method_4873(loop)

        loopActive = true
        nextSegmentAtTick = Long.MAX_VALUE
        ClientLog.LOGGER.info("[AmbientMusic] swap intro→loop (repeat=true, AL_LOOPING)")
    }

    /** Fade-out de l'instance en cours, puis remise à zéro de la session. */
    private fun fadeOutSession() {
        currentInstance?.fadeTo(0.0f, FADE_MS, true)
        // The fading instance is no longer referenced here, so a new session can start while it is
        // still fading.
        currentInstance = null
        currentTrack = null
        currentDim = null
        loopActive = false
        nextSegmentAtTick = Long.MAX_VALUE
    }
}
