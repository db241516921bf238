/*
 * Lazy whose value reruns the initializer on every read and caches nothing, so isInitialized
 * always reports false.
 */
package com.elterel.unitedrentals.data.util

import java.io.Serializable

internal class LazyWithNewInstanceImpl<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    override val value: T
        get() = initializer!!.invoke()

    override fun isInitialized(): Boolean = false
}
