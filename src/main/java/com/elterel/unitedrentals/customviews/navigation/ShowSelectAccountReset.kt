package com.elterel.unitedrentals.customviews.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * DisposableEffectResult that resets [MutableState] to false when the group is disposed.
 */
class ShowSelectAccountReset(
    private val showSelectAccountScreen: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        // On disposal, a flag held outside this composition is cleared so it doesn't stay true.
        showSelectAccountScreen.value = false
    }
}
