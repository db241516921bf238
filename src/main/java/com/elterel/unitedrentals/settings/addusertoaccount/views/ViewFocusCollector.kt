/*
 * Collects a Boolean flow and clears focus each time false arrives. True values do nothing,
 * leaving the current focus in place.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.flow.FlowCollector

private class ViewFocusCollector(private val focusManager: FocusManager) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            focusManager.clearFocus()
        }
    }
}
