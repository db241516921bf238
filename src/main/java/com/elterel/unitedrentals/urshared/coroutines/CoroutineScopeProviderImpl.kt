package com.elterel.unitedrentals.urshared.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Each scope has its own job, so cancelling one leaves the scopes other callers obtained running.
 */
class CoroutineScopeProviderImpl : CoroutineScopeProvider {
    override val ioDispatcher: CoroutineContext
        get() = Dispatchers.IO

    // A new scope with its own supervisor job on every access
    override val scope: CoroutineScope
        get() = CoroutineScope(
            ioDispatcher + SupervisorJob()
        )
}
