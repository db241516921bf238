package com.elterel.unitedrentals.urshared.ui.digitalkeys

/**
 * One-shot events of [DigitalKeyViewModel].
 */
sealed interface DigitalKeyEvent {
    /** A lock or unlock command failed with [exception]. */
    data class CommandFailed(val exception: Throwable) : DigitalKeyEvent
}
