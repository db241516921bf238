/*
 * Three origins a filter value can come from; mergeFilterValues joins these sets when ids match.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class FilterValueSource {
    Transactions,
    Invoices,
    JobsitesEndpoint
}
