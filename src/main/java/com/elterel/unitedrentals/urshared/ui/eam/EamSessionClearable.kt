/*
 * Clears both EAM holders, the state provider and the flow store, when a session is cleared.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.app.SessionClearable

internal class EamSessionClearable(
    private val eamStateProvider: EamStateProvider,
    private val eamFlowStore: EamFlowStore,
) : SessionClearable {
    /**
     * Suspends, so it must run inside a coroutine; it clears the provider before the store.
     */
    override suspend fun clear() {
        eamStateProvider.clear()
        eamFlowStore.clear()
    }
}
