/*
 * Loads one open invoice for the current account by an id fixed at construction and returns it as
 * a Result<Invoice>, with the lookup running inside asResult.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper

class GetOpenInvoicesByIdUseCase(
    private val openInvoiceRepository: OpenInvoiceRepository,
    private val accountRepository: AccountRepository,
    private val invoiceId: InvoiceId,
    private val invoiceRowDataMapper: InvoiceRowDataMapper
) {
    suspend fun execute(): Result<Invoice> {
        return asResult {

            val accountId = accountRepository.getId()
            val invoice = openInvoiceRepository.getById(invoiceId, accountId)
                ?: error("Invoice with id $invoiceId not found")
            // The row-data mapper is called only for invoices whose cachedInvoiceRowData is still
            // null; invoices that already have row data skip it.
            if(invoice.cachedInvoiceRowData == null) {
                        invoiceRowDataMapper.mapToInvoiceRowData(
                            invoice,
                            false,
                            true
                        )
            }
            invoice
        }
    }
}
