/*
 * Tests of the mod's rules: how a fading sound's volume moves and when the sound ends, how
 * milliseconds round to ticks, and whether both payload codecs round-trip. They also cover how
 * ambient and battle music react to pausing, leaving, battles, silence and unmapped dimensions.
 * Most cases drive the host through Game.run, whose returned log lets a test look for a line such
 * as play followed by an id; the rest call the mod's classes directly.
 */
package com.ixtador.dimensions

import com.ixtador.dimensions.battle.BattleMusicPayload
import com.ixtador.dimensions.battle.client.BattleMusicClient
import com.ixtador.dimensions.sound.FadingSoundInstance
import com.ixtador.dimensions.sound.MusicTickCounter
import com.ixtador.dimensions.teleport.TpEffectPayload
import io.netty.buffer.Unpooled
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_9129
import net.minecraft.class_9139
import net.minecraft.client.main.Main
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class RulesTest {
    @BeforeEach
    fun reset() = Game.reset()

    @Test
    fun `fades start from the current volume and only a stopping fade ends the sound`() {
        // The sound starts at volume 1 and fades to 0 over 10 s. After 200 ms the tick has taken
        // about 2% off (200/10000), giving roughly 0.98, inside 0.9 to 0.99.
        val sound = FadingSoundInstance(class_3414.method_47908(class_2960.method_60655("zonezero", "music.zonezero")), 1f)
        sound.fadeTo(0f, 10_000L)
        Thread.sleep(200)
        sound.method_16896()
        assertTrue(sound.volume in 0.9f..0.99f)
        // The new fade starts from the current volume, not from 1. It is meant to take 40 ms, so
        // after 60 ms the volume sits at exactly 0.5.
        sound.fadeTo(0.5f, 40L)
        Thread.sleep(60)
        sound.method_16896()
        assertEquals(0.5f, sound.volume)
        // A fade without stopAfterFade leaves the sound running; a zero-length stopping fade sets
        // the volume at once and marks the sound done, so the sound manager drops it on its next
        // tick.
        assertFalse(sound.method_4793())
        sound.fadeTo(0.2f, 0L, stopAfterFade = true)
        assertEquals(0.2f, sound.volume)
        assertTrue(sound.method_4793())
    }

    @Test
    fun `msToTicks rounds to the nearest tick`() {
        // At 50 ms a tick, 24 ms gives 0.48, which rounds to 0; 25 ms gives 0.5, which rounds up
        // to 1; 969 ms gives 19.38, which rounds to 19.
        assertEquals(listOf(0L, 1L, 19L), listOf(24L, 25L, 969L).map(MusicTickCounter::msToTicks))
    }

    @Test
    fun `both codecs read back what they wrote, field by field`() {
        val dim = class_2960.method_60655("ultrabiom", "ultrabiom_space")
        for (play in listOf(true, false)) assertEquals(BattleMusicPayload(play, dim), readBack(BattleMusicPayload.CODEC, BattleMusicPayload(play, dim)))
        // Negative, fractional and large values would expose a field written with too narrow a
        // type or losing its sign.
        val tp = TpEffectPayload(dim, -12.5, 300.25, 1.0e7, 70_000, TpEffectPayload.EFFECT_ZONEZERO, -3)
        assertEquals(tp, readBack(TpEffectPayload.CODEC, tp))
    }

    private fun <T> readBack(codec: class_9139<class_9129, T>, value: T): T {
        val buf = class_9129(Unpooled.buffer())
        codec.encode(buf, value)
        // The buffer must be fully consumed, so a codec that writes more than it reads fails here.
        return codec.decode(buf).also { assertFalse(buf.unwrap().isReadable) }
    }

    @Test
    fun `paused ticks are not counted`() {
        val before = MusicTickCounter.ticks
        // Of 7 ticks, only the 2 after unpausing may count.
        Game.run("pause on", "tick 5", "pause off", "tick 2")
        assertEquals(before + 2, MusicTickCounter.ticks)
    }

    @Test
    fun `the intro plays again after leaving the dimension`() {
        // Leaving resets the ambient state, so rejoining starts the intro again.
        Game.run("join ultrabiom:ultrabiom_space", "tick 1", "leave", "tick 1")
        assertTrue("play ultrabiom:music.ultraworld_intro" in Game.run("join ultrabiom:ultrabiom_space", "tick 1"))
    }

    @Test
    fun `ambient music yields to battle and resumes on its loop`() {
        Game.run("join ultrabiom:ultrabiom_space", "tick 1", "battle true ultrabiom:ultrabiom_space", "tick 1")
        // This gives the ambient intro time to fade out fully before the check.
        Thread.sleep(900)
        Game.run("tick 1")
        assertFalse("ultrabiom:music.ultraworld_intro" in Game.playing())
        val resumed = Game.run("battle false ultrabiom:ultrabiom_space", "tick 1")
        assertTrue("play ultrabiom:music.ultraworld_loop" in resumed)
        // After the battle, ambient music resumes on its loop and skips the intro.
        assertFalse("play ultrabiom:music.ultraworld_intro" in resumed)
    }

    @Test
    fun `leaving the world ends a battle, so the ambient music plays on rejoining`() {
        Game.run("join zonezero:zonezero", "tick 1", "battle true zonezero:zonezero", "leave", "tick 1")
        // Leaving in mid-battle, with one tick after it, must clear the battle flag.
        assertFalse(BattleMusicClient.isInBattle)
        assertTrue("play zonezero:music.zonezero" in Game.run("join zonezero:zonezero", "tick 1"))
    }

    @Test
    fun `the watchdog restarts the loop after 20 silent ticks, not before`() {
        Game.run("join zonezero:zonezero", "tick 1", "stopall")
        // After stopall nothing replays for 19 silent ticks; the 20th tick restarts the music.
        assertFalse("play" in Game.run("tick 19"))
        assertTrue("play zonezero:music.zonezero" in Game.run("tick 1"))
    }

    @Test
    fun `a battle in an unmapped dimension changes nothing`() {
        Game.run("join zonezero:zonezero", "tick 1", "battle true zonezero:zonezero")
        val before = Game.playing()
        Game.run("battle true minecraft:overworld", "tick 1")
        assertEquals(before, Game.playing())
        // The zonezero battle music keeps playing, and the battle flag stays set.
        assertTrue(BattleMusicClient.isInBattle)
    }

    @Test
    fun `a non-ultra teleport effect draws nothing`() {
        Game.run("join zonezero:zonezero", "tp zonezero:zonezero 0 0 0 10 1 0", "frame 1")
        assertTrue(Main.lastFrame.drawn().isEmpty())
    }

    @Test
    fun `fog is left as set in another dimension and with no world`() {
        // Outside the ultra space the mod leaves the fog alone: fog 100 gives 90 to 100, both in
        // zonezero and with no world.
        assertTrue(Game.run("join zonezero:zonezero", "fog 100").endsWith("fog start 90.0, end 100.0\n"))
        assertTrue(Game.run("leave", "fog 100").endsWith("fog start 90.0, end 100.0\n"))
    }
}
