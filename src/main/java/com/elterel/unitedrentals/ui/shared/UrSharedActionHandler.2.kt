package com.elterel.unitedrentals.ui.shared

import androidx.compose.runtime.compositionLocalOf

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
