/*
 * Collects manual-refresh signals: on true it starts a download marked as a manual refresh,
 * switches to the configured return tab and then runs the held quick-action callbacks, while false
 * does nothing.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCallbackHolder
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import kotlinx.coroutines.flow.FlowCollector

internal class ManualRefreshCollector(
    private val activity: MainActivity,
    private val returnTabOnUpdate: MainTab
) : FlowCollector<Boolean> {
    override suspend fun emit(update: Boolean) {
        if (update) {
            activity.download(MainDownloadArgs.Builder().fromManualRefresh().build())
            activity.onTabSelected(returnTabOnUpdate)
            // Called last, after the download has been started and the tab switched.
            QuickActionsCallbackHolder.executeAndClear()
        }
    }
}
