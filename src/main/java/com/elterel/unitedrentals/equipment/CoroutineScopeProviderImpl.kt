package com.elterel.unitedrentals.equipment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CoroutineScopeProviderImpl : CoroutineScopeProvider {

    private var supervisorJob: CompletableJob = SupervisorJob()

    override fun getScope(): CoroutineScope {
        // A cancelled job can't parent new coroutines, so a fresh one is made after cancel().
        if (supervisorJob.isCancelled) {
            supervisorJob = SupervisorJob()
        }
        // Every returned scope shares one job, and one child's failure doesn't cancel its
        // siblings.
        return CoroutineScope(getIoDispatcher() + supervisorJob)
    }

    override fun getMainDispatcher(): CoroutineContext {
        return Dispatchers.Main
    }

    override fun getIoDispatcher(): CoroutineContext {
        return Dispatchers.IO
    }

    override fun getDefaultDispatcher(): CoroutineContext {
        return Dispatchers.Default
    }

    override fun cancel() {
        if (!supervisorJob.isCancelled) {
            supervisorJob.cancel()
        }
    }

}
