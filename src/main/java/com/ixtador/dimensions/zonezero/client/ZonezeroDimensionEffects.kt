package com.ixtador.dimensions.zonezero.client

import net.minecraft.class_243
import net.minecraft.class_5294

/**
 * Effets de dimension pour ZoneZero.
 *
 * La couleur du brouillard est renvoyée telle quelle, sans brouillard épais
 * et sans assombrissement.
 */
class ZonezeroDimensionEffects : class_5294(
    16.0f,           // hauteur des nuages
    true,
    class_5294.class_5401.field_25640,
    false,
    false
) {
    /**
     * sunHeight is ignored, so the color stays the same whatever its value.
     */
    override fun method_28112(color: class_243, sunHeight: Float): class_243 {
        return color
    }

    /**
     * camX and camZ are ignored, giving the same answer everywhere.
     */
    override fun method_28110(camX: Int, camZ: Int): Boolean {
        return false
    }

    override fun method_29993(): Boolean = false
}
