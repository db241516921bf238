/*
 * Wipes the filter store's filters and transactions when a session is cleared, after logging.
 */
package com.elterel.unitedrentals.urshared.ui.filter

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger

class FilterStoreSessionClearable(
    private val filterStore: FilterStore,
    private val sharedLogger: SharedLogger
): SessionClearable {
    override suspend fun clear() {
        logClearInfo(sharedLogger)

        // False skips the applied event, but removed filters are still notified.
        filterStore.clear(false)
    }
}
