/*
 * Turns each Unit emitted into a flow into showing the cost-increased dialog, by setting its
 * Compose state to true.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

internal class RequestPickupSubmitCostIncreasedCollector(
    private val showCostIncreasedDialog: MutableState<Boolean>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        showCostIncreasedDialog.value = true
    }
}
