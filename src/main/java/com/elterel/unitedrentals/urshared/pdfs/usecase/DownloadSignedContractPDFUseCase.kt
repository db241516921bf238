/*
 * Downloads the signed contract PDF for the transaction ID fixed at construction, through the PDF
 * repository, and returns it as a Result of an encoded file.
 */
package com.elterel.unitedrentals.urshared.pdfs.usecase

import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class DownloadSignedContractPDFUseCase(
    private val pdfsRepository: PdfRepository,
    private val transID: String
) {

    suspend fun execute(): Result<EncodedFile> = asResult {
        pdfsRepository.downloadSignedContractPdf(transID)
    }
}
