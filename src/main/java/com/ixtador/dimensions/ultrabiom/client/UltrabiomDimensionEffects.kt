package com.ixtador.dimensions.ultrabiom.client

import net.minecraft.class_243
import net.minecraft.class_5294

/**
 * Effets de dimension pour l'espace ultra : ni nuages ni ciel,
 * couleur du brouillard inchangée, sans brouillard épais ni assombrissement.
 */
class UltrabiomDimensionEffects : class_5294(
    Float.NaN,       // pas de nuages
    false,
    class_5294.class_5401.field_25639,
    false,
    false
) {
    override fun method_28112(color: class_243, sunHeight: Float): class_243 = color

    override fun method_28110(camX: Int, camZ: Int): Boolean = false

    override fun method_29993(): Boolean = false
}
