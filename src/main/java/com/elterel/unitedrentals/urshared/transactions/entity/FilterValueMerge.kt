/*
 * Merges two filter lists by id and keeps the order in which each id first appears.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

fun mergeFilterValues(primary: List<ItemsFilter>, secondary: List<ItemsFilter>): List<ItemsFilter> {
    // With an empty secondary, primary is returned as is, so duplicate ids inside it stay
    // separate.
    if (secondary.isEmpty()) return primary
    val merged = LinkedHashMap<String, ItemsFilter>()
    primary.forEach { f -> merged[f.id] = f }
    secondary.forEach { f ->
        val existing = merged[f.id]
        merged[f.id] = if (existing == null) {
            f
        } else {
            // Builds a new entry and leaves the input unmutated. For example, counts 3 and 2 give
            // 5, and the two sources sets are joined.
            existing.copy(
                count = existing.count + f.count,
                sources = existing.sources + f.sources
            )
        }
    }
    return merged.values.toList()
}
