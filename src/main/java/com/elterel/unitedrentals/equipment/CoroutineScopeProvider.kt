/*
 * Contract for handing out a coroutine scope, dispatchers for main, IO and default work, and
 * cancelling that scope's work.
 */
package com.elterel.unitedrentals.equipment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

interface CoroutineScopeProvider {
    val scope: CoroutineScope
    val mainDispatcher: CoroutineContext
    val ioDispatcher: CoroutineContext
    val defaultDispatcher: CoroutineContext
    fun cancel()
}
