package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.ui.da.ViewParams

/**
 * View parameters of the invoices list: the selected tab index and a hash of the
 * active filters.
 */
data class InvoicesListViewParams(
    val selectedTab: Int,
    val filtersHash: Int
) : ViewParams
