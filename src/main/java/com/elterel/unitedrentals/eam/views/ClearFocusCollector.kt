package com.elterel.unitedrentals.eam.views

import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.flow.FlowCollector

// Clears the focus once the debounced keep-focus flag turns false
internal class ClearFocusCollector(private val focusManager: FocusManager) : FlowCollector<Boolean> {
    /**
     * A true value is ignored, so only a settled false drops focus.
     */
    override suspend fun emit(value: Boolean) {
        if (value.not()) {
            focusManager.clearFocus()
        }
    }
}
