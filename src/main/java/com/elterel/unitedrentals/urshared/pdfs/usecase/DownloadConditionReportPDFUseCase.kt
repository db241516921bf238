/*
 * Downloads the condition report PDF for one transaction and equipment pair, both fixed at
 * construction, through the PDF repository.
 */
package com.elterel.unitedrentals.urshared.pdfs.usecase

import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class DownloadConditionReportPDFUseCase(
    private val pdfsRepository: PdfRepository,
    private val transID: String,
    private val equipmentID: String
) {
    /**
     * asResult hands back the repository call's outcome as a Result<EncodedFile>, not a bare file.
     */
    suspend fun execute(): Result<EncodedFile> = asResult {
        pdfsRepository.downloadConditionReportPdf(transID, equipmentID)
    }
}
