/*
 * Adds extensions that launch a suspend lambda, with or without one argument, in a given scope and
 * swallow any Exception it throws.
 */
package com.elterel.unitedrentals.util.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun (suspend () -> Unit).launchOnThreads(
    coroutineScope: CoroutineScope
) {
    coroutineScope.launch {
        try {
            this@launchOnThreads()
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}

/**
 * The param is captured and passed on the single call.
 */
fun <T> (suspend (T) -> Unit).launchOnThreads(
    coroutineScope: CoroutineScope,
    param: T
) {
    coroutineScope.launch {
        try {
            this@launchOnThreads(param)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}
