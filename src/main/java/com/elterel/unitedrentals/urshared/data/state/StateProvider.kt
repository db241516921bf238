/*
 * Holds one value of type T in an atomic reference that is built from initState on first access.
 * reset replaces that value with a fresh initState result.
 */
package com.elterel.unitedrentals.urshared.data.state

import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

abstract class StateProvider<T> {
    abstract fun initState(): T

    private val stateDelegate: Lazy<AtomicRef<T>> = lazy { atomic(initState()) }

    private val state: AtomicRef<T> by stateDelegate

    fun setState(newState: T) {
        state.value = newState
    }

    fun getStateValue(): T {
        return state.value
    }

    fun reset() {
        state.value = initState()
    }
}
