/*
 * Pairs a filter value with a count; data-class equality compares both.
 */
package com.elterel.unitedrentals.invoices.filters

data class FilterDataWithCounter<T : Any>(
    val data: T,
    val counter: Int
)
