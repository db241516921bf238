/*
 * Supplies default, IO and main coroutine dispatchers through one injectable interface, letting
 * implementations choose them.
 */
package com.elterel.unitedrentals.data

import kotlinx.coroutines.CoroutineDispatcher

@SuppressWarnings("kotlin:S6291")
interface DispatcherProvider {
    val default: CoroutineDispatcher
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
}
