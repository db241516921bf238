/*
 * Runs one collection of a loader result flow at a time in the given scope and passes each result
 * to a callback; calling observe again stops the earlier collection first.
 */
package com.elterel.unitedrentals.urshared.data.loader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlowLoaderObserver<T>(
    private val flow: Flow<LoaderResult<T>>,
    private val scope: CoroutineScope,
) {
    private var observationJob: Job? = null

    fun observe(onResult: (LoaderResult<T>) -> Unit) {
        cancel()
        observationJob = scope.launch {
            flow.collect { result ->
                onResult(result)
            }
        }
    }

    fun cancel() {
        observationJob?.cancel()
        observationJob = null
    }

    fun dispose() {
        cancel()
        // Cancels the whole scope, so later observe calls start no collection.
        scope.cancel()
    }
}
