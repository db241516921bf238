/*
 * Downloads an invoice PDF through the PDF repository, using the account and invoice IDs bundled
 * in a Params value.
 */
package com.elterel.unitedrentals.urshared.pdfs.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class DownloadInvoicePdfUseCase(
    private val pdfsRepository: PdfRepository,
    private val params: Params
) {
    suspend fun execute(): Result<EncodedFile> = asResult {
        // The repository takes the invoice ID first and the account ID second, the reverse of
        // their order in Params.
        pdfsRepository.downloadInvoicePdf(params.invoiceId, params.accountId)
    }

    data class Params(
        val accountId: String,
        val invoiceId: InvoiceId
    )
}
