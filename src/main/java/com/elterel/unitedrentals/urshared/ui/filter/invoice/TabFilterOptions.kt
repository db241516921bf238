/*
 * Bundles the option lists for one tab's filters into a single immutable value.
 */
package com.elterel.unitedrentals.urshared.ui.filter.invoice

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceJobsiteFilterValue
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter

/**
 * Every list defaults to empty and defaultId to null, so TabFilterOptions() can be built with no
 * arguments; jobsiteValues holds InvoiceJobsiteFilterValue entries beside the ItemsFilter lists.
 */
data class TabFilterOptions(
    val statusItems: List<ItemsFilter> = emptyList(),
    val typeItems: List<ItemsFilter> = emptyList(),
    val jobsiteItems: List<ItemsFilter> = emptyList(),
    val purchaseOrderItems: List<ItemsFilter> = emptyList(),
    val orderedByItems: List<ItemsFilter> = emptyList(),
    val jobsiteValues: List<InvoiceJobsiteFilterValue> = emptyList(),
    val defaultId: String? = null
)
