/*
 * Flow collector that requests focus through focusRequester each time the flow emits, whether the
 * value is true or false.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.FlowCollector

internal class CustomDialogKtDialogWithTextFieldCollector<T>(
    private val focusRequester: FocusRequester,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        focusRequester.requestFocus()
    }
}
