/*
 * Collects a stream of Boolean values and asks the focus manager to clear focus whenever false
 * arrives; true values do nothing.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.flow.FlowCollector

class OnsiteContactsListFocusCollector<T>(
    private val focusManager: FocusManager
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            focusManager.clearFocus()
        }
    }
}
