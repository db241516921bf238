/*
 * Flow collector that hides the given sheet state each time the flow emits, suspending while hide
 * runs.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import androidx.compose.material3.SheetState

import kotlinx.coroutines.flow.FlowCollector

private class HideSheetCollector(
    private val sheetState: SheetState
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        sheetState.hide()
    }
}
