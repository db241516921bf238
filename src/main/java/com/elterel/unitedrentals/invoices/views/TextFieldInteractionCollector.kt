/*
 * Collects a text field's interactions: every interaction marks focus to be kept, and the supplied
 * callback runs only when a press is released.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

private class TextFieldInteractionCollector(
    private val shouldKeepFocus: MutableStateFlow<Boolean>,
    private val onReleaseClickTextField: () -> Unit
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        shouldKeepFocus.value = true
        if (value is PressInteraction.Release) {
            onReleaseClickTextField()
        }
    }
}
