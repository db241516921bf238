/*
 * Supplies open invoices to the shared invoice repository. getInvoices fetches the account's open
 * invoices from the data source, maps the DTO to Invoice entities and keys them by invoiceId,
 * leaving caching and expiry to the inherited logic.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.invoices.data.cache.OpenInvoiceCache
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetInvoicesDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceMapper
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

class OpenInvoiceRepository(
    private val getInvoicesDataSource: GetInvoicesDataSource,
    private val invoiceMapper: InvoiceMapper,
    cache: OpenInvoiceCache,
    timeProvider: SharedTimeProvider,
    expirationChecker: DefaultDataExpirationChecker,
    sharedLogger: SharedLogger,
) : InvoicesRepository(cache, timeProvider, expirationChecker, sharedLogger) {


    override suspend fun getInvoices(accountId: String):  HashMap<InvoiceId, Invoice>{
        return getOpenInvoices(accountId)
    }

    private suspend fun getOpenInvoices(accountId: String):  HashMap<InvoiceId, Invoice> {
        // The Open params variant asks the data source for this account's open invoices only.
        val dto = getInvoicesDataSource.load(GetInvoicesDataSource.Params.Open(accountId))
        val openInvoices = invoiceMapper.map(dto)
        // associateBy keeps the last invoice when two share an invoiceId, so duplicates collapse
        // into a single entry.
        return openInvoices.associateBy { it.invoiceId } as HashMap<InvoiceId, Invoice>
    }


}
