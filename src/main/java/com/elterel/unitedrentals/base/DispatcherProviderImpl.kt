/*
 * Supplies the standard Main, IO and Default coroutine dispatchers behind DispatcherProvider; the
 * class is open so subclasses can override them.
 */
package com.elterel.unitedrentals.base

import com.elterel.unitedrentals.data.DispatcherProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A [DispatcherProvider] implementation.
 */
open class DispatcherProviderImpl: DispatcherProvider {
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val default: CoroutineDispatcher = Dispatchers.Default
}
