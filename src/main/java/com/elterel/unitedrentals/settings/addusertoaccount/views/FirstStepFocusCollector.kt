/*
 * Collects a Boolean flow and clears focus whenever false is emitted. True values are ignored, so
 * focus stays where it is.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.flow.FlowCollector

private class FirstStepFocusCollector(private val focusManager: FocusManager) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            focusManager.clearFocus()
        }
    }
}
