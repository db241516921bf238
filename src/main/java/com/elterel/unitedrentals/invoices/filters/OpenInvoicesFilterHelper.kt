/*
 * Filters open invoices by extending the base helper with a fixed earliest date and today's date
 * as the latest. It then applies a balance filter after the base filtering.
 */
package com.elterel.unitedrentals.invoices.filters

import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import org.threeten.bp.LocalDate

internal class OpenInvoicesFilterHelper(textProvider: InvoicesTextProvider, timeProvider: TimeProvider) :
    BaseInvoicesFilterHelper(textProvider, timeProvider) {
    override val minDateFrom: LocalDate
        get() = LocalDate.of(1990, 1, 1)

    /**
     * This is read on each access, so the upper bound follows the provider's current date.
     */
    override val maxDateTo: LocalDate
        get() = timeProvider.currentLocalDate()

    override fun applyFilters(rawList: List<InvoiceListItem>): List<InvoiceListItem> =
        super.applyFilters(rawList).let {
            currentFilter.let { filter ->
                filterByBalance(it, filter.minBalance, filter.maxBalance)
            }
        }
}
