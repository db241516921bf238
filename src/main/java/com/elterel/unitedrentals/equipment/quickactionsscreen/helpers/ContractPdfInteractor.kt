/*
 * Downloads contract and pickup-request PDFs, renders them to bitmaps, and reports loading state,
 * pages, errors and share requests through SingleLiveEvent fields that other code observes. Each
 * download first clears state through postEvents, then subscribes to a PdfModel call whose result
 * or error goes to shared handlers. A successful download keeps its file, so
 * handleShareButtonClicked can later post it for sharing. Errors are logged to analytics and
 * passed to GlobalErrorHandler, whose callbacks post either alert view data or a not-authenticated
 * event.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.helpers

import android.graphics.Bitmap
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.GlobalErrorHandler
import com.elterel.unitedrentals.common.errors.BaseAlertHelper
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.usecases.contracts.ContractInteractor
import com.elterel.unitedrentals.equipment.pdf.PdfModel
import com.elterel.unitedrentals.equipment.pdf.PdfViewData
import com.elterel.unitedrentals.util.PdfRendererHelper
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import java.io.File

class ContractPdfInteractor(
    private val contractInteractor: ContractInteractor,
    private val globalErrorHandler: GlobalErrorHandler,
    private val pdfRendererHelper: PdfRendererHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val alertHelper: BaseAlertHelper,
    private val errorParser: KmpErrorMapper,
    private val pdfModel: PdfModel,
    private val pdfErrorTextProvider: PdfErrorTextProvider
) {

    /**
     * Holds the last successfully downloaded file. While it is null, sharing does nothing.
     */
    private var pdfFile: File? = null

    val pdfIsLoadingEvent = SingleLiveEvent<Boolean>()
    val pdfImageEvent = SingleLiveEvent<List<Bitmap>>()
    val pdfLoadingErrorEvent = SingleLiveEvent<ReportableErrorViewData?>()
    val sharePdfEvent = SingleLiveEvent<List<File?>>()
    val notAuthenticatedErrorEvent = SingleLiveEvent<Unit>()

    fun downloadPdf(contractId: String) {
        postEvents()
        pdfModel.downloadContractPdf(contractId)
            .subscribe(
                {
                    handleGetContractPdfResult(it)
                },
                {
                    // Errors reaching onError carry no default message. A PdfViewData.Error result
                    // uses the default text instead.
                    handlePdfError(it)
                }
            )
    }

    fun downloadPickupRequestPdf(id: String, pickupId: String) {
        postEvents()
        val contractAndSeqId = getContractAndSeqId(id)
        // The id is split, and its contract part is passed as the contract id.
        pdfModel.downloadPickupRequestPdf(contractAndSeqId.first, pickupId)
            .subscribe(
                { handlePickupPdf(it) },
                { handlePdfError(it) }
            )
    }

    private fun getContractAndSeqId(id: String): Pair<String, String> {
        // Worked examples: "12345_2" gives i = 5, contract "12345" and seq "2". "12345" has no
        // underscore, so i = length, contract "12345" and seq "1". "_7" has index 0, which fails
        // the > 0 test, so it becomes contract "_7" and seq "1".
        var i = id.indexOf("_").takeIf { it > 0 } ?: id.length
        val contractId = id.substring(0, i)
        val seqId = if (i == id.length) "1" else id.substring(i + 1)
        return Pair(contractId, seqId)
    }

    private fun handlePickupPdf(data: PdfViewData) {
        when (data) {
            is PdfViewData.Success -> handleGetContractPdfSuccess(data.file)
            is PdfViewData.Error -> handlePdfError(
                data.error,
                pdfErrorTextProvider.getPickupRequestPdfErrorText()
            )
        }
    }

    private fun postEvents() {
        pdfIsLoadingEvent.postValue(true)
        // Clears pages and errors left from an earlier download, so observers do not show stale
        // results.
        pdfImageEvent.postValue(null)
        pdfLoadingErrorEvent.postValue(null)
    }

    private fun handleGetContractPdfSuccess(file: File) {
        // Stored before rendering, which lets the share action use the file.
        pdfFile = file
        pdfIsLoadingEvent.postValue(false)
        val imageList = pdfRendererHelper.generateBitmapsFromFile(file)
        pdfImageEvent.postValue(imageList)
    }

    private fun handleGetContractPdfResult(data: PdfViewData) {
        when (data) {
            is PdfViewData.Success -> handleGetContractPdfSuccess(data.file)
            is PdfViewData.Error -> handlePdfError(
                data.error,
                pdfErrorTextProvider.getDefaultErrorText()
            )
        }
    }

    private fun handlePdfError(error: Throwable, defaultMessage: String? = null) {
        // Loading is turned off before error handling, whatever path the error then takes.
        pdfIsLoadingEvent.postValue(false)
        handleAnalyticsError(error)
        handleGlobalErrors(error, defaultMessage)
    }

    private fun handleAnalyticsError(throwable: Throwable) {
        analyticsHelper.logErrorEvent(throwable, javaClass.simpleName)
    }

    private fun handleGlobalErrors(throwable: Throwable, defaultMessage: String? = null) {
        globalErrorHandler.handle(
            throwable,
            null,
            apiErrorCallback = {
                val errorViewData = errorParser.mapReportableErrorViewData(it, defaultMessage)
                val message = errorViewData?.message ?: defaultMessage
                pdfLoadingErrorEvent.postValue(
                    alertHelper.handleGlobalError(
                        message ?: pdfErrorTextProvider.getDefaultErrorText(),
                        errorViewData?.isReportable ?: true
                    )
                )
            },
            notAuthenticatedCallback = {
                notAuthenticatedErrorEvent.postValue(Unit)
                resetEvents()
            },
            basicErrorCallback = {
                pdfLoadingErrorEvent.postValue(
                    alertHelper.handleGlobalError(it, false)
                )
            }
        )
    }

    fun handleShareButtonClicked() {
        // Does nothing until a download has succeeded.
        pdfFile?.run {
            sharePdfEvent.postValue(listOf(this))
        }
    }

    fun resetEvents() {
        pdfIsLoadingEvent.postValue(false)
        pdfLoadingErrorEvent.postValue(null)
        pdfImageEvent.postValue(null)
        // The events are reset first, then contractInteractor's work is cancelled.
        contractInteractor.cancel()
    }
}
