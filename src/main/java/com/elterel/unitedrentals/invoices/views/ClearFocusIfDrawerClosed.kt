/*
 * Clears keyboard focus only when the drawer is closed; while the drawer is open the call does
 * nothing.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState
import androidx.compose.ui.focus.FocusManager

class ClearFocusIfDrawerClosed(
    private val drawerState: DrawerState,
    private val focusManager: FocusManager,
) {
    suspend operator fun invoke() {
        if (drawerState.isClosed) {
            focusManager.clearFocus()
        }
    }
}
