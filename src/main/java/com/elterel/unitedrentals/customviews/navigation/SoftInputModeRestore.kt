package com.elterel.unitedrentals.customviews.navigation

import android.view.Window

import androidx.compose.runtime.DisposableEffectResult

/**
 * DisposableEffectResult that restores the [Window]'s soft input mode when the group is disposed.
 */
class SoftInputModeRestore(
    private val window: Window,
    private val previous: Int,
) : DisposableEffectResult {
    override fun dispose() {
        // Writes the saved mode back, so it doesn't outlive this composition.
        window.setSoftInputMode(previous)
    }
}
