package com.elterel.unitedrentals.ui.shared

import androidx.compose.runtime.compositionLocalOf

/**
 * Implementations get the raw action URL string and report whether they consumed it.
 */
interface UrSharedActionHandler {
    /**
     * Handles a custom action URL.
     * @param url The action URL that was triggered
     * @return true if the action was handled, false otherwise
     */
    fun handleAction(url: String): Boolean
}

/**
 * CompositionLocal that provides an [UrSharedActionHandler] to the composition tree.
 *
 * Provide a handler via:
 * ```
 * CompositionLocalProvider(LocalUrSharedActionHandler provides myHandler) {
 *     ...
 * }
 * ```
 *
 * When nothing is provided it defaults to null.
 */
val LocalUrSharedActionHandler = compositionLocalOf<UrSharedActionHandler?> { null }
