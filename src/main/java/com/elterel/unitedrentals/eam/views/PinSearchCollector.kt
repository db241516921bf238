/*
 * Passes every string the collected flow emits straight to the search callback, unchanged.
 */
package com.elterel.unitedrentals.eam.views

import kotlinx.coroutines.flow.FlowCollector

class PinSearchCollector(
    private val applyPinSearch: (text: String) -> Unit
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        applyPinSearch(value)
    }
}
