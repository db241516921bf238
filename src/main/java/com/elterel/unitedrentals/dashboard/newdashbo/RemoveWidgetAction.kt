/*
 * Binds one component and a removal callback into a no-argument action that passes that component
 * when invoked.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

internal class RemoveWidgetAction(
    private val onRemoveWidget: (DashboardComponent) -> Unit,
    private val component: DashboardComponent
) : () -> Unit {
    override fun invoke() {
        onRemoveWidget(component)
    }
}
