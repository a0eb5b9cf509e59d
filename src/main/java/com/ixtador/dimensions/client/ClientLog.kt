package com.ixtador.dimensions.client

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger partagé du système musical client (`dimensions-music`).
 */
internal object ClientLog {
    /**
     * One named logger shared by every client music subsystem.
     */
    val LOGGER: Logger = LoggerFactory.getLogger("dimensions-music")
}
