package com.elterel.unitedrentals.urshared.ui.eam

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

// Maps every element concurrently, with at most [limit] calls of [block] running at once; keeps the input order.
suspend fun <T, R> List<T>.parallelMapLimited(limit: Int, block: suspend (T) -> R): List<R> = coroutineScope {
    // Semaphore rejects a limit below one, so limit must be positive.
    val semaphore = Semaphore(limit)
    map { item ->
        async {
            // Every item gets its own coroutine, but only [limit] run block at once.
            semaphore.acquire()
            // finally frees the permit even if block throws or is cancelled.
            try { block(item) } finally { semaphore.release() }
        }
    }.awaitAll()
}
