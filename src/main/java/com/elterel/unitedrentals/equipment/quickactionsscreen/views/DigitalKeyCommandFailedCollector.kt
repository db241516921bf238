/*
 * Collects digital key events and passes only command failures, with their exception, to the quick
 * actions view model.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.views

import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyEvent

import kotlinx.coroutines.flow.FlowCollector

internal class DigitalKeyCommandFailedCollector(
    private val viewModel: QuickActionsViewModel
) : FlowCollector<DigitalKeyEvent> {
    override suspend fun emit(value: DigitalKeyEvent) {
        // Any other event type is silently dropped.
        when (value) { is DigitalKeyEvent.CommandFailed -> viewModel.onDigitalKeyCommandFailed(value.exception) }
    }
}
