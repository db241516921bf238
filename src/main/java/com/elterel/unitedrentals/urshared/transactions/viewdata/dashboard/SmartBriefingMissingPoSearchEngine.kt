/*
 * Filters Missing PO groups by a free-text query in two passes. The first pass matches invoice
 * numbers and contract IDs as case-insensitive substrings. Only if that finds nothing does a
 * second pass match jobsite and orderer names.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

class SmartBriefingMissingPoSearchEngine {

    fun search(
        groups: SmartBriefingMissingPoGroups,
        query: String,
    ): SmartBriefingMissingPoGroups {
        val trimmedQuery = query.trim()
        // A blank or whitespace-only query returns the input groups unchanged.
        if (trimmedQuery.isBlank()) {
            return groups
        }

        val primaryMatches = SmartBriefingMissingPoGroups(
            invoices = groups.invoices.filter {
                it.invoiceNumber.contains(trimmedQuery, ignoreCase = true)
            },
            rentals = groups.rentals.filter {
                it.contractId.contains(trimmedQuery, ignoreCase = true)
            },
            reservations = groups.reservations.filter {
                it.contractId.contains(trimmedQuery, ignoreCase = true)
            },
        )

        // Any identifier hit wins outright, so jobsite or orderer matches are never mixed in with
        // it.
        if (!primaryMatches.isEmpty()) {
            return primaryMatches
        }

        // Jobsite and orderer are only searched when no identifier matched and the query is long enough.
        if (trimmedQuery.length < MIN_HIDDEN_FIELD_SEARCH_QUERY_LENGTH) {
            // For example, "ab" with no identifier hit returns default-constructed groups rather
            // than the input, while "abc" goes on to the fallback.
            return SmartBriefingMissingPoGroups()
        }

        return SmartBriefingMissingPoGroups(
            invoices = groups.invoices.filter { invoice ->
                invoice.jobsiteName.contains(trimmedQuery, ignoreCase = true) ||
                    invoice.orderedBy?.contains(trimmedQuery, ignoreCase = true) == true
            },
            rentals = groups.rentals.filter { item ->
                item.matchesHiddenFields(trimmedQuery)
            },
            reservations = groups.reservations.filter { item ->
                item.matchesHiddenFields(trimmedQuery)
            },
        )
    }

    /**
     * Null jobsite or orderer values count as no match.
     */
    private fun SmartBriefingMissingPoEquipmentItem.matchesHiddenFields(query: String): Boolean {
        return jobsiteName?.contains(query, ignoreCase = true) == true ||
            orderedBy?.contains(query, ignoreCase = true) == true
    }

    private companion object {
        const val MIN_HIDDEN_FIELD_SEARCH_QUERY_LENGTH = 3
    }
}
