/*
 * Hands out coroutine scopes that run on Dispatchers.IO under one shared SupervisorJob, so one
 * failing child does not cancel its siblings. Calling cancel() stops coroutines from every scope
 * handed out so far. The next read of scope swaps in a fresh job, so work can start again after a
 * cancel.
 */
package com.elterel.unitedrentals.equipment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CoroutineScopeProviderImpl : CoroutineScopeProvider {

    /**
     * Parent of every scope returned, replaced only after it has been cancelled.
     */
    private var supervisorJob: CompletableJob = SupervisorJob()

    override val scope: CoroutineScope get() {
        if (supervisorJob.isCancelled) {
            supervisorJob = SupervisorJob()
        }
        // A new scope object is built on each read, but all of them share the current job.
        return CoroutineScope(ioDispatcher + supervisorJob)
    }

    override val mainDispatcher: CoroutineContext get() {
        return Dispatchers.Main
    }

    override val ioDispatcher: CoroutineContext get() {
        return Dispatchers.IO
    }

    override val defaultDispatcher: CoroutineContext get() {
        return Dispatchers.Default
    }

    override fun cancel() {
        if (!supervisorJob.isCancelled) {
            supervisorJob.cancel()
        }
    }

}
