/*
 * Collects a date field's interactions: every interaction flags that focus should be kept, and a
 * released press also opens the date picker.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

private class DatePickerInteractionCollector(
    private val shouldKeepFocus: MutableStateFlow<Boolean>,
    private val showDatePicker: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        shouldKeepFocus.value = true
        // Only a release opens the picker; a press, a cancel or any other interaction just sets
        // the flag.
        if (value is PressInteraction.Release) {
            showDatePicker.value = true
        }
    }
}
