/*
 * Client entry point that calls each client subsystem's init once at startup, then, only when no
 * mod with id "dimensions" is loaded, registers six music sound events under fixed ids and logs
 * the result.
 */
package com.ixtador.dimensions.client

import com.ixtador.dimensions.battle.client.BattleMusicClient
import com.ixtador.dimensions.sound.MusicTickCounter
import com.ixtador.dimensions.teleport.client.TpEffectClient
import com.ixtador.dimensions.ultrabiom.client.UltrabiomClient
import com.ixtador.dimensions.zonezero.client.ZonezeroClient
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_7923

/**
 * Point d'entrée CLIENT du système de musique customs de Dimensions.
 *
 * Initialise chaque sous-système client par son `init()`.
 */
object DimensionsClient : ClientModInitializer {
    override fun onInitializeClient() {
        UltrabiomClient.init()
        ZonezeroClient.init()
        MusicTickCounter.init()
        BattleMusicClient.init()
        // AmbientMusicClient.init only registers an end-of-client-tick listener, so ambient music
        // does nothing until the first tick after this.
        AmbientMusicClient.init()
        TpEffectClient.init()

        // Mode "musique seule" : quand le mod `dimensions` n'est pas
        // chargé, on enregistre localement les SoundEvent custom que le
        // client référence.
        registerSyncedSoundsIfStandalone()

        ClientLog.LOGGER.info("[Dimensions-Music] Client init OK.")
    }

    private fun registerSyncedSoundsIfStandalone() {
        // When a mod with id "dimensions" is loaded, the method returns here: nothing is
        // registered and no log line is written.
        if (FabricLoader.getInstance().isModLoaded("dimensions")) return
        val ids = listOf(
            "ultrabiom" to "music.ultraworld",
            "ultrabiom" to "music.ultraworld_battle_intro",
            "ultrabiom" to "music.ultraworld_battle_loop",
            "zonezero" to "music.zonezero",
            "zonezero" to "music.zonezero_battle_intro",
            "zonezero" to "music.zonezero_battle_loop",
        )
        for ((ns, name) in ids) {
            val id = class_2960.method_60655(ns, name)
            // Each id serves both as the registry key and as the sound event's own id, e.g.
            // zonezero:music.zonezero.
            class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id))
        }
        // ids.size is always 6 here.
        ClientLog.LOGGER.info("[Dimensions-Music] {} sound event stubs enregistrés (server-mod absent).", ids.size)
    }
}
