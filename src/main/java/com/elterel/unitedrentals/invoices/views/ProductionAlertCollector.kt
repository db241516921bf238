/*
 * Shows the production alert label as a toast on the activity each time the collected flow emits.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.toast
import kotlinx.coroutines.flow.FlowCollector

private class ProductionAlertCollector(
    private val activity: MainActivity,
    private val productionAlertLabel: String
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.toast(productionAlertLabel)
    }
}
