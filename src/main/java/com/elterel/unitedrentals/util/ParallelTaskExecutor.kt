/*
 * Runs a suspending loader on every list item at the same time, one async each on a shared scope,
 * and waits for all of them before returning the non-null values and the failures for each item.
 * After cancel() cancels that scope, the next run takes the provider's scope again.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

//Takes in a list of items and loads each asynchronously. Returns back the successful and unsuccessful results
class ParallelTaskExecutor<T, V>(private val coroutineScopeProvider: CoroutineScopeProvider) {

    private var scope: CoroutineScope = coroutineScopeProvider.scope

    private fun ensureActiveScope(): CoroutineScope {
        // Replaces a cancelled scope, so run still works after cancel().
        if (!scope.isActive)
            scope = coroutineScopeProvider.scope
        return scope
    }

    suspend fun run(list: List<T>, loader: suspend (T) -> V?): ParallelTaskResult<T, V> {
        val results = arrayListOf<V>()
        val errors = arrayListOf<Pair<T, Throwable>>()

        val scope = ensureActiveScope()
        val deferredResults = list.map {
            scope.async {
                try {
                    val result = loader(it)
                    // Values are added in the order they finish, not the input order, and a null
                    // result is dropped without being counted as an error.
                    if (result != null)
                        results.add(result)
                    result
                } catch (e: Throwable) {
                    errors.add(it to e)
                    null
                }
            }
        }

        deferredResults.awaitAll()

        return ParallelTaskResult(results, errors)
    }

    fun cancel() {
        scope.cancel()
    }
}
