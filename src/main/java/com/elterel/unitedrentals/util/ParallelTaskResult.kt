/*
 * Holds a parallel run's loaded values and each failed item with its exception.
 */
package com.elterel.unitedrentals.util

data class ParallelTaskResult<T, V>(val results: List<V>, val errors: List<Pair<T, Throwable>>)
