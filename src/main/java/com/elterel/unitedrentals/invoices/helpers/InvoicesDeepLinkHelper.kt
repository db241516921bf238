package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel

/**
 * Helper class to handle all the deep links clicks coming from any Invoices specific screens.
 *
 */
object InvoicesDeepLinkHelper {
    /**
     * Handles all the deep links clicks coming from any Invoice specific screens.
     *
     * @param url Invoices screen deep link url.
     * @param viewModel The instance of [InvoicesListViewModel].
     * @param coordinator Used to open invoice details.
     * @param selectedTab The selected tab (open/closed).
     * @param onSortClicked Callback invoked when sort option is clicked.
     * @param onFiltersClicked Callback invoked when filters option is clicked.
     * @param onFilterChanged Callback invoked when a filter change option is clicked.
     */
    fun handle(
        url: String,
        viewModel: InvoicesListViewModel,
        coordinator: InvoiceOpeningCoordinator,
        selectedTab: InvoiceTab,
        onSortClicked: () -> Unit,
        onFiltersClicked: () -> Unit,
        onFilterChanged: () -> Unit
    ) {
        // Exact URLs are matched with equality and id-carrying URLs by prefix. Only the first
        // matching branch runs.
        when {
            // Tab selection
            url == "unitedrentals://invoices/open" -> viewModel.selectTab(InvoiceTab.Open)
            url == "unitedrentals://invoices/closed" -> viewModel.selectTab(InvoiceTab.Closed)
            // Sort/filter actions
            url == "unitedrentals://invoices/sort" -> onSortClicked()
            url == "unitedrentals://invoices/show_filters" -> onFiltersClicked()
            // Selection mode
            url == "unitedrentals://invoices/select_multiple" -> viewModel.enterSelectionMode()
            url == "unitedrentals://invoices/exit_selection" -> viewModel.exitSelectionMode()
            url.startsWith("unitedrentals://invoices/toggle_selection") -> {
                // The id is the last path segment. A trailing slash gives an empty id, and a bare
                // toggle_selection URL yields "toggle_selection" itself.
                val invoiceId = url.substringAfterLast("/")
                viewModel.toggleSelection(invoiceId)
            }
            // Details action
            url.startsWith("unitedrentals://invoices/details") -> {
                val invoiceId = url.substringAfterLast("/")
                // The open or closed mode comes from the currently selected tab, not from the URL.
                coordinator.open(
                    id = invoiceId,
                    mode = if (selectedTab == InvoiceTab.Open) InvoiceOpenMode.FromOpenList
                        else InvoiceOpenMode.FromClosedList
                )
            }
            // Filter actions
            url.startsWith("unitedrentals://invoices/remove_filter_value") -> {
                getFilterTypeAndValuePair(url)?.let { pair ->
                    onFilterChanged()
                    // valueOf throws IllegalArgumentException when the type segment is not an
                    // exact enum constant name, and onFilterChanged has already run by then.
                    viewModel.removeFilterValue(InvoiceFilterType.valueOf(pair.first), pair.second)
                }
            }
            url == "unitedrentals://invoices/clear_filters" -> {
                onFilterChanged()
                viewModel.clearFilters()
            }
            url == "unitedrentals://invoices/clear_all_filters" -> {
                onFilterChanged()
                viewModel.clearAllFiltersAndSearch()
            }
            // Refresh
            url == "unitedrentals://invoices/refresh" -> viewModel.refreshInvoices()
        }
        // Filter pill clicks open the filters panel
        if (isFilterPillClick(url)) {
            // Filter pill URLs match no branch of the when above, so this check runs on its own.
            onFiltersClicked()
        }
    }

    private fun isFilterPillClick(url: String): Boolean = when (url) {
        "unitedrentals://invoices/filter_status",
        "unitedrentals://invoices/filter_jobsite",
        "unitedrentals://invoices/filter_invoice_type",
        "unitedrentals://invoices/filter_ordered_by",
        "unitedrentals://invoices/filter_purchase_order" -> true
        else -> false
    }

    /**
     * Returns the invoices filter type and value from the deep link url.
     *
     * @param url Invoices screen deep link url.
     * @return Invoices filter type and value as a [Pair].
     */
    private fun getFilterTypeAndValuePair(url: String): Pair<String, String>? {
        // replace strips every occurrence of the prefix, not only a leading one.
        val urlWithoutPrefix = url.replace("unitedrentals://invoices/remove_filter_value/", "")
        val delimiterIndex = urlWithoutPrefix.indexOf("/")

        // Returns null when there is no slash (-1), the type is empty (0) or the value is empty
        // (slash last).
        if (delimiterIndex <= 0 || delimiterIndex == urlWithoutPrefix.length - 1) {
            return null
        }

        val filterType = urlWithoutPrefix.substring(0, delimiterIndex)
        // The value keeps any later slashes: "jobsite/A/B" gives ("jobsite", "A/B").
        val filterValue = urlWithoutPrefix.substring(delimiterIndex + 1)

        return Pair(filterType, filterValue)
    }
}
