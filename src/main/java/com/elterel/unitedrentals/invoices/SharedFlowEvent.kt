package com.elterel.unitedrentals.invoices

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A one-shot event stream: collectors read [sharedFlow], the owner calls [emit].
 */
class SharedFlowEvent<T> {
    private val flow = MutableSharedFlow<T>()
    val sharedFlow: SharedFlow<T> = flow.asSharedFlow()

    suspend fun emit(value: T) = flow.emit(value)
}
