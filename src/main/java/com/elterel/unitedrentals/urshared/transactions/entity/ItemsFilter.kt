/*
 * One selectable filter value with display text, a mutable count and the sources it came from.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class ItemsFilter(
    val id: String,
    val header: String? = null,
    val title: String,
    var count: Int,
    val caption: String? = null,
    val sources: Set<FilterValueSource> = emptySet()
) {
    // Combined searchable text computed once at construction time.
    val searchText: String = buildString {
        // searchText sits in the class body, so equals and hashCode ignore it.
        append(title)
        // For example, title "Crane", caption "Active" and a blank header give "Crane Active".
        if (!caption.isNullOrBlank()) append(" $caption")
        if (!header.isNullOrBlank()) append(" $header")
    }
}
