package com.elterel.unitedrentals.equipment.list.views

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that updates search text in a MutableState.
 */
class SearchTextCollector(
    private val equipmentSearchText: MutableState<String>
) : FlowCollector<String> {
    /**
     * Every emitted string, empty included, replaces the state value, so Compose readers see the
     * latest text.
     */
    override suspend fun emit(value: String) {
        equipmentSearchText.value = value
    }
}
