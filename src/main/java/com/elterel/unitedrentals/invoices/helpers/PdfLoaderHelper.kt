/*
 * Fetches invoice and signed-contract PDFs through pdfService, turns the returned bytes into files
 * with fileMapper, and renders page bitmaps with pdfRendererHelper, wrapping the result in
 * PdfViewData inside a Result. getPdfImages picks the single-item path by PdfType.
 * getInvoicePdfFileList runs the same invoice download for many items through
 * parallelTaskExecutor, which cancelRequest stops. Every download path calls
 * fileMapper.removeOldFiles before it fetches anything. The class also builds error text for
 * failed items and exposes the view-PDF permission check.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.data.util.FileMapper
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfType
import com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata.PdfViewData
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.invoices.toInvoiceId
import com.elterel.unitedrentals.urshared.pdfs.service.PdfService
import com.elterel.unitedrentals.util.ParallelTaskExecutor
import com.elterel.unitedrentals.util.ParallelTaskResult
import com.elterel.unitedrentals.util.PdfRendererHelper
import java.io.File

open class PdfLoaderHelper(
    private val parallelTaskExecutor: ParallelTaskExecutor<InvoiceListItem, File>,
    private val fileMapper: FileMapper,
    private val pdfRendererHelper: PdfRendererHelper,
    private val textProvider: InvoicesTextProvider,
    private val permissionChecker: UserPermissionChecker,
    private val pdfService: PdfService
) {

    /**
     * Only INVOICE and SIGNED_CONTRACT are handled. Any other PdfType throws
     * IllegalArgumentException instead of returning a failed Result, while download failures come
     * back as a failed Result.
     */
    suspend fun getPdfImages(
        pdfType: PdfType,
        item: InvoiceListItem
    ): Result<PdfViewData> = when (pdfType) {
        PdfType.INVOICE -> getInvoicePdfImages(item)
        // The signed contract is requested with the raw item.invoiceId.id string, not with the
        // toInvoiceId conversion the invoice path uses.
        PdfType.SIGNED_CONTRACT -> getSignedContractPdfImages(
            item.invoiceId.id,
            removeOldFiles = true
        )
        else -> throw IllegalArgumentException("Unknown pdf type: $pdfType")
    }

    private suspend fun getInvoicePdfImages(item: InvoiceListItem): Result<PdfViewData> {
        fileMapper.removeOldFiles()
        // map runs only on success, so a failed download passes through unchanged and nothing is
        // rendered. The lambda's value is already the File from downloadInvoicePdfFile, despite
        // its name.
        return downloadInvoicePdfFile(item).map { pdfBytes ->
            val pdfFile = pdfBytes
            val pdfImages = pdfRendererHelper.generateBitmapsFromFile(pdfFile)

            // Null entries from the renderer are filtered out, so bitmaps may be shorter than the
            // list the renderer returned.
            PdfViewData(
                type = PdfType.INVOICE,
                bitmaps = pdfImages.filterNotNull(),
                file = pdfFile
            )
        }
    }

    /**
     * item.number goes to mapEncodedPdfToFile as its second argument. A failed download skips the
     * file mapping.
     */
    private suspend fun downloadInvoicePdfFile(item: InvoiceListItem) = item.invoiceId.toInvoiceId()
        .let { invoiceId ->
            pdfService.downloadInvoicePdf(invoiceId)
                .map { pdfBytes -> fileMapper.mapEncodedPdfToFile(pdfBytes, item.number) }
        }

    suspend fun getInvoicePdfFileList(listOfItems: List<InvoiceListItem>): ParallelTaskResult<InvoiceListItem, File> {
        fileMapper.removeOldFiles()
        // getOrThrow rethrows a failed download inside the per-item task, so the failure reaches
        // parallelTaskExecutor as an exception. removeOldFiles runs once for the whole batch, not
        // once per item.
        return parallelTaskExecutor.run(listOfItems) { downloadInvoicePdfFile(it).getOrThrow() }
    }

    private suspend fun getSignedContractPdfImages(
        contractId: String,
        removeOldFiles: Boolean
    ): Result<PdfViewData> {
        if (removeOldFiles) {
            fileMapper.removeOldFiles()
        }
        // contractId takes the place in mapEncodedPdfToFile that item.number takes for invoices.
        return pdfService.downloadSignedContractPdf(contractId)
            .map { pdfBytes ->
                val pdfFile = fileMapper.mapEncodedPdfToFile(pdfBytes, contractId)
                PdfViewData(
                    type = PdfType.SIGNED_CONTRACT,
                    bitmaps = pdfRendererHelper.generateBitmapsFromFile(pdfFile).filterNotNull(),
                    file = pdfFile
                )
            }
    }

    fun buildErrorMessage(
        itemsWithError: List<InvoiceListItem>,
        pdfType: PdfType
    ): String {
        // For items numbered A1 and B2, this gives "A1, B2" and a count of 2.
        val itemsString = itemsWithError.joinToString(", ") { item -> item.number }
        // Every type other than SIGNED_CONTRACT, including INVOICE, gets the generic PDF loading
        // message.
        return if (pdfType == PdfType.SIGNED_CONTRACT) {
            textProvider.getSignedContractLoadingError(
                itemsString,
                itemsWithError.size
            )
        } else {
            textProvider.getPdfLoadingError(
                itemsString,
                itemsWithError.size
            )
        }
    }

    fun cancelRequest() {
        // This only reaches work started through parallelTaskExecutor. Single-item downloads from
        // getPdfImages do not go through it.
        parallelTaskExecutor.cancel()
    }

    suspend fun hasPermissionToViewPdf(): Boolean {
        return permissionChecker.getViewPdfPermissionResult()
    }
}
