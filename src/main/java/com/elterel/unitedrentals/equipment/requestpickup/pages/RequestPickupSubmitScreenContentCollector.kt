/*
 * Clears focus through the FocusManager each time invoke gets isFabExpanded false; true leaves
 * focus as it is.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.ui.focus.FocusManager

internal class RequestPickupSubmitScreenContentCollector(private val focusManager: FocusManager) {

    suspend fun invoke(isFabExpanded: Boolean) {
        if (!isFabExpanded) {
            focusManager.clearFocus()
        }
    }
}
