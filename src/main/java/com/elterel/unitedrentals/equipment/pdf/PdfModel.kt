/*
 * Downloads encoded PDFs for contracts, signed contracts, condition reports and pickup requests,
 * maps each to a File and renders its pages as bitmaps. Each public suspend function switches to
 * the IO dispatcher, asks PdfService for the encoded file and unwraps its Result with getOrThrow.
 * It then hands the file to createPdfBitmaps with a fixed name. Any exception, including a failed
 * service Result, is caught and returned as Result.failure, so callers get a Result of the bitmap
 * list paired with the File.
 */
package com.elterel.unitedrentals.equipment.pdf

import android.graphics.Bitmap
import com.elterel.unitedrentals.data.util.FileMapper
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.service.PdfService
import com.elterel.unitedrentals.util.PdfRendererHelper
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfModel(
    private val fileMapper: FileMapper,
    private val pdfService: PdfService,
    private val pdfRendererHelper: PdfRendererHelper,
) {

    suspend fun downloadContractPdf(contractId: String) = withContext(Dispatchers.IO) {
        try {
            // On success the caller receives both the rendered pages and the File they came from.
            Result.success(
                createPdfBitmaps(pdfService.downloadContractPdf(contractId).getOrThrow(), PDF_CONTRACT_FILE_NAME)
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun downloadSignedContractPdf(contractId: String) = withContext(Dispatchers.IO) {
        try {
            Result.success(
                createPdfBitmaps(
                    pdfService.downloadSignedContractPdf(contractId).getOrThrow(),
                    PDF_SIGNED_CONTRACT_FILE_NAME
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun downloadConditionReportPdf(contractId: String, equipmentId: String) =
        withContext(Dispatchers.IO) {
            try {
                Result.success(
                    createPdfBitmaps(
                        pdfService.downloadConditionReportPdf(contractId, equipmentId).getOrThrow(),
                        PDF_CONDITION_REPORT_FILE_NAME
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    suspend fun downloadPickupRequestPdf(contractId: String, pickupId: String) =
        withContext(Dispatchers.IO) {
            try {
                Result.success(
                    createPdfBitmaps(pdfService.downloadPickupPdf(contractId, pickupId).getOrThrow(), PDF_PICKUP_FILE_NAME)
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    @Throws(FileNotFoundException::class)
    private fun createPdfBitmaps(encodedFile: EncodedFile, fileName: String): Pair<List<Bitmap>, File> {
        // The FileMapper turns the encoded content into a File under the given name before any
        // rendering happens.
        val file = fileMapper.mapEncodedPdfToFile(encodedFile, fileName)
        // Null entries from the renderer are dropped, so the list can hold fewer bitmaps than the
        // helper returned.
        return pdfRendererHelper.generateBitmapsFromFile(file).filterNotNull() to file
    }

    /**
     * These names go to FileMapper, so every download of the same document kind passes the same
     * name.
     */
    companion object {
        const val PDF_CONTRACT_FILE_NAME = "Contract"
        const val PDF_SIGNED_CONTRACT_FILE_NAME = "SignedContract"
        const val PDF_CONDITION_REPORT_FILE_NAME = "ConditionReport"
        const val PDF_PICKUP_FILE_NAME = "Pickup"
    }
}
