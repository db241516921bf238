/*
 * Clears the FocusManager's focus when invoked with false; invoking with true leaves focus as it
 * is.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.ui.focus.FocusManager

internal class ClearFocusOnChange(
    private val focusManager: FocusManager
) {
    suspend operator fun invoke(isTextFieldFocused: Boolean) {
        if (!isTextFieldFocused) {
            focusManager.clearFocus()
        }
    }
}
