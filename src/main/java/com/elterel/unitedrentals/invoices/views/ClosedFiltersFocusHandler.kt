/*
 * Clears focus through the focus manager when invoked with keepFocus false; true leaves focus as
 * it is.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.ui.focus.FocusManager

private class ClosedFiltersFocusHandler(
    private val focusManager: FocusManager
) {
    suspend operator fun invoke(keepFocus: Boolean) {
        if (!keepFocus) {
            focusManager.clearFocus()
        }
    }
}
