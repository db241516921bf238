/*
 * Wraps one dashboard component and a callback into a no-argument action that passes that
 * component when invoked.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

internal class AddWidgetAction(
    private val onAddWidget: (DashboardComponent) -> Unit,
    private val component: DashboardComponent
) : () -> Unit {
    override fun invoke() {
        onAddWidget(component)
    }
}
