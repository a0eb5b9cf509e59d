package com.ixtador.dimensions.teleport.client

import net.minecraft.class_1921
import net.minecraft.class_4588
import net.minecraft.class_4597
import org.joml.Matrix4f
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws the teleport wormhole: a flat ring of quads around the effect position, turning with the
 * effect's age. Its radii scale with [render]'s scale, so the ring grows in and shrinks out.
 */
object WormholeRenderer {
    private const val SEGMENTS = 24
    private const val INNER_RADIUS = 0.6
    private const val OUTER_RADIUS = 1.5
    /** Turn per tick of age, in radians. */
    private const val SPIN_PER_TICK = 0.08

    /** RGB of the ring, picked by colorPattern; the inner edge is transparent, the outer opaque. */
    private val PALETTE = arrayOf(
        intArrayOf(150, 60, 255),  // violet
        intArrayOf(40, 200, 255),  // cyan
        intArrayOf(255, 130, 40),  // orange
    )

    fun render(pose: Matrix4f, vcp: class_4597, x: Double, y: Double, z: Double, age: Long, colorPattern: Byte, scale: Float) {
        if (scale <= 0f) return
        val rgb = PALETTE[Math.floorMod(colorPattern.toInt(), PALETTE.size)]
        val buffer = vcp.getBuffer(class_1921.method_23593())
        val spin = age * SPIN_PER_TICK
        val inner = INNER_RADIUS * scale
        val outer = OUTER_RADIUS * scale
        for (i in 0 until SEGMENTS) {
            val a0 = spin + 2 * PI * i / SEGMENTS
            val a1 = spin + 2 * PI * (i + 1) / SEGMENTS
            vertex(buffer, pose, x, y, z, a0, inner, rgb, 0)
            vertex(buffer, pose, x, y, z, a0, outer, rgb, 220)
            vertex(buffer, pose, x, y, z, a1, outer, rgb, 220)
            vertex(buffer, pose, x, y, z, a1, inner, rgb, 0)
        }
    }

    private fun vertex(buffer: class_4588, pose: Matrix4f, x: Double, y: Double, z: Double, angle: Double, radius: Double, rgb: IntArray, alpha: Int) {
        buffer.method_22918(pose, (x + cos(angle) * radius).toFloat(), y.toFloat(), (z + sin(angle) * radius).toFloat())
            .method_1336(rgb[0], rgb[1], rgb[2], alpha)
    }
}
