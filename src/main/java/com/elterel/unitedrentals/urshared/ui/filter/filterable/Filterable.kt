package com.elterel.unitedrentals.urshared.ui.filter.filterable

/**
 * Interface for filterable data.
 * @param DATA The type of data to filter.
 * @param TYPE The type of filter.
 */
interface Filterable<DATA, TYPE> {
    /**
     * Filters the given list of data.
     * @param transactions The list of data to filter.
     * @return The filtered list of data.
     */
    fun filter(transactions: List<DATA>): List<DATA>

    /**
     * Returns the type of filter.
     * @return The type of filter.
     */
    fun type(): TYPE
}
