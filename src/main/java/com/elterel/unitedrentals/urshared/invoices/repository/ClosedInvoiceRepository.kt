/*
 * Supplies the closed-invoice set to the shared InvoicesRepository base, which is handed the
 * cache, time provider, expiration checker and logger. When the base asks for invoices, this class
 * queries the invoices data source for closed invoices over roughly the last twelve months. It
 * maps the response to Invoice entities and indexes them by invoice id.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.invoices.data.cache.ClosedInvoiceCache
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetInvoicesDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceMapper
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

import java.util.HashMap

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus

class ClosedInvoiceRepository(
    private val getInvoicesDataSource: GetInvoicesDataSource,
    private val invoiceMapper: InvoiceMapper,
    private val timeProvider: SharedTimeProvider,
    cache: ClosedInvoiceCache,
    expirationChecker: DefaultDataExpirationChecker,
    sharedLogger: SharedLogger
) : InvoicesRepository(cache, timeProvider, expirationChecker, sharedLogger) {
    /**
     * Delegates directly; the closed-invoice query is this subclass's only difference from the
     * base repository.
     */
    override suspend fun getInvoices(accountId: String): HashMap<InvoiceId, Invoice> {
        return getClosedInvoices(accountId)
    }

    /**
     * The lower bound is built in three steps: subtract twelve months from today's local date,
     * take midnight of that date in UTC, then strip the trailing Z from the ISO text, leaving the
     * form YYYY-MM-DDT00:00:00. Subtracting months with kotlinx-datetime clamps to the month's
     * last valid day, so a leap-day date maps to the 28th.
     */
    private suspend fun getClosedInvoices(accountId: String): HashMap<InvoiceId, Invoice> {
        // Closed invoices are fetched from the start of the day one year back, in UTC without the "Z" suffix
        val timeRange = timeProvider.currentLocalDate()
            .minus(DatePeriod(months = 12))
            .atStartOfDayIn(TimeZone.UTC).toString().replace("Z", "")
        return getInvoicesDataSource.load(
            GetInvoicesDataSource.Params.Closed(
                accountId,
                timeRange
            )
        ).let {
            // associateBy keeps the last invoice for a repeated id and builds a LinkedHashMap,
            // which is a HashMap subclass, so the cast holds and the mapper's order is kept.
            invoiceMapper.map(it).associateBy { invoice -> invoice.invoiceId }
        } as HashMap<InvoiceId, Invoice>
    }

}
