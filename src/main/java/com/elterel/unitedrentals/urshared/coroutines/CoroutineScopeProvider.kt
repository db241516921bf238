/*
 * Contract that gives callers an IO coroutine context and a coroutine scope.
 */
package com.elterel.unitedrentals.urshared.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

interface CoroutineScopeProvider {
    val ioDispatcher: CoroutineContext
    val scope: CoroutineScope
}
