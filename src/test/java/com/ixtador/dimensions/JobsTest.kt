/*
 * Tests that drive the host through Game.run and check what the mod registered, which sounds play
 * on which tick, what the wormhole draws, and how each dimension's effects and fog turn out. Each
 * test starts from Game.reset, with nothing playing and no world joined. Host ticks take no real
 * time, so only fades, which follow wall-clock time, need Thread.sleep.
 */
package com.ixtador.dimensions

import com.ixtador.dimensions.battle.BattleMusicPayload
import com.ixtador.dimensions.teleport.TpEffectPayload
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.minecraft.class_758
import net.minecraft.class_7923
import net.minecraft.client.main.Main
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class JobsTest {
    @BeforeEach
    fun reset() = Game.reset()

    @Test
    fun `start registers every subsystem`() {
        // Counts are exact, so a listener registered twice, or one extra subsystem, fails this
        // test.
        assertEquals(3, ClientTickEvents.END_CLIENT_TICK.listenerCount())
        assertNotNull(ClientPlayNetworking.receiver(BattleMusicPayload.ID.id()))
        assertNotNull(ClientPlayNetworking.receiver(TpEffectPayload.ID.id()))
        assertEquals(1, WorldRenderEvents.AFTER_TRANSLUCENT.listenerCount())
        assertEquals(1, class_758.TAIL_INJECTORS.size)
        // Only the word error is looked for here, so any registered effects pass; the two effects
        // tests below check their values.
        assertFalse(Game.run("effects zonezero:zonezero", "effects ultrabiom:ultrabiom_space").contains("error"))
    }

    @Test
    fun `music-only mode registers the six sound events`() {
        // The registry keeps insertion order, so this string also fixes the order of registration.
        // The ultraworld intro and loop played below are not listed, because the sound manager
        // finds events through sounds.json rather than this registry.
        assertEquals(
            "[ultrabiom:music.ultraworld, ultrabiom:music.ultraworld_battle_intro, ultrabiom:music.ultraworld_battle_loop, " +
                "zonezero:music.zonezero, zonezero:music.zonezero_battle_intro, zonezero:music.zonezero_battle_loop]",
            class_7923.field_41172.ids.toString()
        )
    }

    @Test
    fun `ambient music plays the ultra intro then its loop, and the zonezero loop at once`() {
        // The intro is still playing 2607 ticks after joining, and the next tick replaces it with
        // the loop.
        Game.run("join ultrabiom:ultrabiom_space", "tick 1", "tick 2606")
        assertEquals(listOf("ultrabiom:music.ultraworld_intro"), Game.playing())
        // Vanilla music must not be running alongside the mod's intro.
        assertFalse(Game.client.method_1538().isPlaying)
        Game.run("tick 1")
        assertEquals(listOf("ultrabiom:music.ultraworld_loop"), Game.playing())
        Game.run("join zonezero:zonezero", "tick 1")
        // Only the newest sound is checked, since the ultra loop may still be listed while it
        // ends; zonezero's music is played with no intro.
        assertEquals("zonezero:music.zonezero", Game.playing().last())
    }

    @Test
    fun `battle music plays its intro, its loop 10 ticks before the intro ends, and fades both out`() {
        // Eight ticks into the battle only the intro plays, and the ninth starts the loop. By the
        // test's title, that makes this intro 19 ticks long.
        Game.run("join zonezero:zonezero", "tick 1", "battle true zonezero:zonezero", "tick 8")
        assertTrue("zonezero:music.zonezero_battle_intro" in Game.playing())
        assertFalse("zonezero:music.zonezero_battle_loop" in Game.playing())
        Game.run("tick 1")
        assertTrue("zonezero:music.zonezero_battle_loop" in Game.playing())
        Game.run("battle false zonezero:zonezero")
        // Fades follow wall-clock time: 300 ms in, the loop is partway down, and by 900 ms it has
        // gone and the ambient music is back.
        Thread.sleep(300)
        Game.run("tick 1")
        assertTrue(Game.volume("zonezero:music.zonezero_battle_loop") in 0.01f..0.9f)
        Thread.sleep(600)
        Game.run("tick 1")
        assertEquals(listOf("zonezero:music.zonezero"), Game.playing())
    }

    @Test
    fun `an ultra teleport effect grows, holds and shrinks about its position over game ticks, then ends`() {
        Game.run("join ultrabiom:ultrabiom_space 100 70 100", "tp ultrabiom:ultrabiom_space 104 64 96 20 0 2")
        // The player stands at 100 70 100 and the effect is at 104 64 96, so relative to the
        // camera the effect is at 4 -6 -4 and the ring's centre is at y -5.
        val centre = Vector3f(4f, -5f, -4f) // one block above the effect, seen from the camera
        val spreads = (1..19).map {
            Game.run("tick 1", "frame 3") // frames within a tick do not age it
            // Each vertex must lie in the ring's plane, and the farthest one from the centre gives
            // the ring's current outer radius. Only the last frame is read.
            Main.lastFrame.drawn().maxOf { v -> assertEquals(centre.y, v.y, 1e-3f); v.distance(centre) }
        }
        // Outer radius 1.5 at full scale: a quarter grown at age 1, full at age 10, a third left at age 19.
        assertEquals(listOf(0.375f, 1.5f, 0.5f), listOf(spreads[0], spreads[9], spreads[18]).map { Math.round(it * 1000) / 1000f })
        // A twentieth tick ends the effect, so the next frame draws nothing; only the output after
        // the ticks line is compared.
        assertEquals("frame: nothing drawn\n", Game.run("tick 1", "frame 1").substringAfter("ticks\n"))
    }

    @Test
    fun `zonezero dimension effects`() {
        assertEquals(
            "zonezero:zonezero: clouds at 16.0, sky NORMAL, alternate sky colour true, brightened lighting false, " +
                "darkened false, thick fog false, fog colour 0.5 0.6 0.7 -> 0.5 0.6 0.7\n",
            Game.run("effects zonezero:zonezero")
        )
    }

    @Test
    fun `ultrabiom dimension effects`() {
        // These values match UltrabiomDimensionEffects: NaN cloud height, sky NONE, thick fog and
        // darkening both false, and the fog colour returned exactly as given.
        assertEquals(
            "ultrabiom:ultrabiom_space: clouds at NaN, sky NONE, alternate sky colour false, brightened lighting false, " +
                "darkened false, thick fog false, fog colour 0.5 0.6 0.7 -> 0.5 0.6 0.7\n",
            Game.run("effects ultrabiom:ultrabiom_space")
        )
    }

    @Test
    fun `fog is 32 to 96 in the ultra space`() {
        // Only the final line is checked, because join prints its own output first.
        assertTrue(Game.run("join ultrabiom:ultrabiom_space", "fog").endsWith("fog start 32.0, end 96.0\n"))
    }
}
