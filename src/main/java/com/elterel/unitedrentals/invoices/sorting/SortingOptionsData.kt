/*
 * Pairs the chosen sort option with whether the order is descending.
 */
package com.elterel.unitedrentals.invoices.sorting

data class SortingOptionsData(
    val sortingOption: SortingOption,
    val isDescending: Boolean
)
