/*
 * Clears focus through the focus manager when invoked with keepFocus false; true leaves focus
 * unchanged.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.ui.focus.FocusManager

private class OpenFiltersFocusHandler(
    private val focusManager: FocusManager
) {
    suspend operator fun invoke(keepFocus: Boolean) {
        if (!keepFocus) {
            focusManager.clearFocus()
        }
    }
}
