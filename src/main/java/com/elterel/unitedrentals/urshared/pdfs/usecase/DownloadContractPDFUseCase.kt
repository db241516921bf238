/*
 * Downloads the contract PDF for the transaction ID given at construction, via the PDF repository.
 */
package com.elterel.unitedrentals.urshared.pdfs.usecase

import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class DownloadContractPDFUseCase(
    private val pdfsRepository: PdfRepository,
    private val transID: String
) {
    /**
     * Each call repeats the same request, and asResult wraps its outcome as a Result.
     */
    suspend fun execute(): Result<EncodedFile> = asResult {
        pdfsRepository.downloadContractPdf(transID)
    }
}
