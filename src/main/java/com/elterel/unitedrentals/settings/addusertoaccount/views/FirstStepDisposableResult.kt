/*
 * Runs cleanup when its effect leaves composition. It clears focus first and then calls the
 * supplied validator reset, in that order on each dispose.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager

internal class FirstStepDisposableResult(
    private val focusManager: FocusManager,
    private val resetValidators: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        focusManager.clearFocus()
        resetValidators()
    }
}
