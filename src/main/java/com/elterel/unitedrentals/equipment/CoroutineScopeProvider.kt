package com.elterel.unitedrentals.equipment

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

/**
 * Callers get their scope and dispatchers through this interface rather than from Dispatchers
 * directly.
 */
interface CoroutineScopeProvider {
    fun getScope(): CoroutineScope
    fun getMainDispatcher(): CoroutineContext
    fun getIoDispatcher(): CoroutineContext
    fun getDefaultDispatcher(): CoroutineContext
    fun cancel()
}
