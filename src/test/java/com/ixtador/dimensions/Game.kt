package com.ixtador.dimensions

import net.minecraft.class_310
import net.minecraft.client.main.Main

/** The mod, started once in the stand-in host, whose ticks here take no real time. */
object Game {
    init {
        Main.tickMillis = 0
        Main.boot(emptyList())
    }

    val client: class_310 get() = class_310.method_1551()

    fun run(vararg lines: String): String = lines.joinToString("") { Main.run(it) }

    fun playing(): List<String> = client.method_1483().playing().map { it.id.toString() }

    fun volume(id: String): Float = client.method_1483().playing().last { it.id.toString() == id }.volume

    /** Out of battle, out of the world, with every sound dropped. */
    fun reset() {
        run("pause off", "battle false zonezero:zonezero", "leave", "tick 1", "stopall")
    }
}
