/*
 * Collects a Boolean flow and clears focus through the given FocusManager whenever false is
 * emitted.
 */
package com.elterel.unitedrentals.eam.views

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.flow.FlowCollector

class FocusClearingCollector(
    private val focusManager: FocusManager
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only a false value clears focus; true leaves the current focus untouched.
        if (!value) {
            focusManager.clearFocus()
        }
    }
}
