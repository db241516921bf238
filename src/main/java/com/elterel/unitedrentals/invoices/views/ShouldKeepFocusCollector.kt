/*
 * Receives the debounced keep-focus flag and clears focus whenever false arrives; true values
 * leave focus untouched.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.flow.FlowCollector

internal class ShouldKeepFocusCollector(
    private val focusManager: FocusManager
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value)
            focusManager.clearFocus()
    }
}
