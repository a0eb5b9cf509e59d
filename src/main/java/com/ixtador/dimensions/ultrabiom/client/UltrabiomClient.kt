package com.ixtador.dimensions.ultrabiom.client

import com.ixtador.dimensions.client.ClientLog
import net.fabricmc.fabric.api.client.rendering.v1.DimensionRenderingRegistry
import net.minecraft.class_2960

/**
 * Entrée client pour Ultrabiom.
 *
 * Seule responsabilité : enregistrer les DimensionEffects de l'espace ultra.
 */
object UltrabiomClient {

    fun init() {
        DimensionRenderingRegistry.registerDimensionEffects(
            class_2960.method_60655("ultrabiom", "ultrabiom_space"),
            UltrabiomDimensionEffects()
        )
        ClientLog.LOGGER.info("[Ultrabiom] DimensionEffects 'ultrabiom_space' enregistré côté client.")
    }
}
