package com.ixtador.dimensions.zonezero.client

import com.ixtador.dimensions.client.ClientLog
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry
import net.minecraft.class_2960

/**
 * Entrée client pour ZoneZero.
 *
 * Seule responsabilité : enregistrer les DimensionEffects personnalisés.
 */
object ZonezeroClient {

    /**
     * MOD_ID is passed twice, so both parts of the registered key are "zonezero".
     */
    private const val MOD_ID = "zonezero"

    fun init() {
        // On enregistre les effets visuels liés à la dimension "zonezero".
        DimensionRenderingRegistry.registerDimensionEffects(
            class_2960.method_60655(MOD_ID, MOD_ID),
            ZonezeroDimensionEffects()
        )

        // Runs only if registration returns without throwing, so a failed registration is never
        // reported as done.
        ClientLog.LOGGER.info("[Zonezero] DimensionEffects 'zonezero' enregistré côté client.")
    }
}
