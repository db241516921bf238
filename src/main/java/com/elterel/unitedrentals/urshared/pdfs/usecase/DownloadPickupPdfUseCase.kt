/*
 * Downloads a pickup PDF through the PDF repository, using account, transaction and pickup IDs
 * grouped in Params.
 */
package com.elterel.unitedrentals.urshared.pdfs.usecase

import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class DownloadPickupPdfUseCase(
    private val pdfsRepository: PdfRepository,
    private val params: Params
){
    suspend fun execute(): Result<EncodedFile> = asResult {
        // All three IDs are Strings, so the compiler cannot catch a swap; the repository expects
        // transaction, pickup, then account, unlike the order declared in Params.
        pdfsRepository.downloadPickupPdf(params.transId, params.pickupId, params.accountId)
    }

    data class Params(
        val accountId: String,
        val transId: String,
        val pickupId: String
    )
}
