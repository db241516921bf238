@file:JvmName("LazyWithNiewInstanceKt")

package com.elterel.unitedrentals.data.util

/**
 * Non cached lazy initialization
 * Each call runs the initializer
 */
fun <T> lazyWithNewInstance(initializer: () -> T): Lazy<T> = LazyWithNewInstanceImpl(initializer)
