/*
 * Looks up a single closed invoice for the current account and returns it wrapped by asResult. The
 * account id is read first, then passed with the constructor-supplied invoice id to the closed
 * invoice repository; a missing invoice becomes an IllegalStateException inside the asResult
 * block.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.repository.ClosedInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper

class GetClosedInvoicesByIdUseCase(
    private val closedInvoiceRepository: ClosedInvoiceRepository,
    private val accountRepository: AccountRepository,
    private val invoiceId: InvoiceId,
    private val invoiceRowDataMapper: InvoiceRowDataMapper,
) {
    suspend fun execute(): Result<Invoice> = asResult {
        val accountId = accountRepository.getId()
        closedInvoiceRepository.getById(invoiceId, accountId)
            ?.apply {
                // The mapper is called only for an invoice with no cachedInvoiceRowData, and its
                // return value is discarded because apply yields the invoice itself.
                if (cachedInvoiceRowData == null) {
                    invoiceRowDataMapper.mapToInvoiceRowData(
                        this,
                        false,
                        true
                    )
                }
            } ?: throw IllegalStateException("Invoice with id $invoiceId not found")
    }
}
