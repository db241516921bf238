/*
 * Clears focus when passed false and leaves focus unchanged when passed true.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.ui.focus.FocusManager

class ClearFocusOnValue(private val focusManager: FocusManager) {
    suspend operator fun invoke(value: Boolean) {
        if (!value) focusManager.clearFocus()
    }
}
