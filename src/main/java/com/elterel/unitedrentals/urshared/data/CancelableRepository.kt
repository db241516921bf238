/*
 * Gives subclasses an IO scope tied to one supervisor job; cancel stops the running children but
 * keeps the job alive, so later launches still work.
 */
package com.elterel.unitedrentals.urshared.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

abstract class CancelableRepository {

    private val supervisorJob = SupervisorJob()

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + supervisorJob)


    protected val cancelableScope: CoroutineScope
        get() = scope

    fun cancel() {
        supervisorJob.cancelChildren()
    }
}
