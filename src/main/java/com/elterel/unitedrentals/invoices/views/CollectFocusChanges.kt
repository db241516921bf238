package com.elterel.unitedrentals.invoices.views

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce

// Clears focus once the flag settles on false for 100 ms.
internal suspend fun collectFocusChanges(
    shouldKeepFocus: MutableStateFlow<Boolean>,
    focusManager: FocusManager
) {
    // Debounce drops quick false-then-true flips, so a brief loss of the flag does not clear
    // focus.
    shouldKeepFocus
        .debounce(100)
        .collect(ShouldKeepFocusCollector(focusManager))
}
