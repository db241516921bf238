/*
 * Resolves an invoice from its composed id through a lookup supplied by the caller, scoped to the
 * current account id, and runs row-data mapping when none is cached.
 */
package com.elterel.unitedrentals.urshared.invoices.service

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

internal suspend fun findInvoiceByComposedIdLookup(
    lookup: suspend (InvoiceId, String) -> Invoice?,
    composedId: String,
    service: InvoiceService
): Invoice? {
    val id = InvoiceId.fromComposedId(composedId)
    val accountId = service.accountRepository.getId()
    val invoice = lookup(id, accountId)
    // When the lookup returns null, mapping is skipped and null is returned.
    invoice?.apply {
        if (cachedInvoiceRowData == null) {
            service.invoiceRowDataMapper.mapToInvoiceRowData(
                this,
                false,
                true
            )
        }
    }
    return invoice
}
