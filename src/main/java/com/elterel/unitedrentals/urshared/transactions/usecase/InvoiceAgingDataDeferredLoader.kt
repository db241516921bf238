/*
 * Fetches open invoices from the invoice service, narrows them with invoice filters derived from
 * the dashboard's transaction filters, and packs the result with its aging rows and aging summary.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

import kotlinx.coroutines.CoroutineScope

internal class InvoiceAgingDataDeferredLoader(
    private val dashboardDataBuilder: DashboardDataBuilder,
    private val filterableFilters: List<FilterableTransaction>
) {
    suspend operator fun invoke(scope: CoroutineScope): DashboardDataBuilder.InvoiceDashboardData {
        return try {
            val openInvoices = dashboardDataBuilder.invoiceService.getOpenInvoices(false).getOrThrow()
            // Each filter receives the previous filter's output, so two filters keep only invoices
            // passing both; with no filters the fold returns the fetched list as is.
            val filteredInvoices = openInvoices.let { list ->
                with(dashboardDataBuilder) { filterableFilters.toInvoiceFilters() }.fold(list) { acc, filter -> filter.filter(acc) }
            }
            DashboardDataBuilder.InvoiceDashboardData(
                filteredInvoices,
                dashboardDataBuilder.invoiceAgingMapper.mapInvoicesToAgingInvoices(filteredInvoices),
                dashboardDataBuilder.invoiceAgingMapper.mapInvoicesToAgingData(filteredInvoices)
            )
        } catch (e: Exception) {
            // Any exception, including a failed service result rethrown by getOrThrow, gives empty
            // invoice data.
            DashboardDataBuilder.InvoiceDashboardData.empty()
        }
    }
}
