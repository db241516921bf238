/*
 * Fetches a vehicle's document list and single documents from the service on the IO dispatcher,
 * reporting failures as Result values rather than throwing them. For a single document, the
 * service's encoded content is written to a file through the file mapper. That file is then
 * decoded into bitmaps according to its extension: PDFs page by page through the renderer helper,
 * TIFFs through the TIFF decoder, and anything else through ImageDecoder or BitmapFactory. The
 * file is returned together with the bitmaps.
 */
package com.elterel.unitedrentals.equipment.vehicledocuments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.data.util.FileMapper
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import com.elterel.unitedrentals.urshared.vehicleDocuments.entity.DocumentList
import com.elterel.unitedrentals.urshared.vehicleDocuments.service.VehicleDocumentsService
import com.elterel.unitedrentals.util.PdfRendererHelper
import java.io.File
import kotlinx.coroutines.withContext

class VehicleDocumentsModel(
    private val vehicleDocumentsService: VehicleDocumentsService,
    private val fileMapper: FileMapper,
    private val pdfRendererHelper: PdfRendererHelper,
    private val dispatcherProvider: DispatcherProvider,
    private val tiffBitmapDecoder: TiffBitmapDecoder,
) {

    suspend fun getDocumentList(lesseeCode: String, vehicleNumber: String): Result<DocumentList> {
        // The service's Result is returned unchanged.
        return withContext(dispatcherProvider.io) {
            vehicleDocumentsService.getDocumentList(lesseeCode, vehicleNumber)
        }
    }

    // Returns the decoded page bitmaps together with the decoded file
    suspend fun getDocumentDetail(lesseeCode: String, vehicleNumber: String, docType: VehicleDocumentType): Result<Pair<List<Bitmap>, File>> = withContext(dispatcherProvider.io) {
        vehicleDocumentsService.getDocumentDetail(lesseeCode, vehicleNumber, docType)
            .fold(
                onSuccess = { detail ->
                    if (detail?.documentObj.isNullOrEmpty()) {
                        Result.failure(UrException(ErrorType.NO_DATA, Exception("Empty document")))
                    } else {
                        // A missing fileType defaults to ".jpg", which sends the content down the
                        // generic image path, and the document type's name becomes the file name.
                        createBitmaps(detail!!.documentObj!!, docType.name, detail.fileType ?: ".jpg")
                    }
                },
                onFailure = { exception -> Result.failure(exception) }
            )
    }

    private fun createBitmaps(encodedFile: String, fileName: String, fileExtension: String): Result<Pair<List<Bitmap>, File>> {
        return try {
            val file = fileMapper.mapEncodedStringToFile(encodedFile, fileName, fileExtension)
            val bitmaps: List<Bitmap> = when {
                // The suffix checks ignore case, so ".PDF" or "scan.Tiff" both match. Null pages
                // are dropped, so a PDF can yield an empty list.
                fileExtension.lowercase().endsWith(".pdf") ->
                    pdfRendererHelper.generateBitmapsFromFile(file).filterNotNull()
                fileExtension.lowercase().endsWith(".tif") || fileExtension.lowercase().endsWith(".tiff") ->
                    listOf(tiffBitmapDecoder.decode(file))
                else -> listOf(decodeImageFile(file))
            }
            Result.success(bitmaps to file)
        } catch (t: Throwable) {
            // Any throwable, including mapper errors and the exception from decodeImageFile,
            // becomes an UNKNOWN failure.
            Result.failure(UrException(ErrorType.UNKNOWN, t))
        }
    }

    private fun decodeImageFile(file: File): Bitmap {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The software allocator avoids a hardware bitmap. On success, the non-local return
            // exits decodeImageFile; on failure, the error is swallowed and decoding falls through
            // to BitmapFactory.
            runCatching {
                // ImageDecoder API requires API level 28+.
                val source = ImageDecoder.createSource(file)
                ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
            }.onSuccess { return it }
            // On failure, fall back to BitmapFactory
        }
        // BitmapFactory returns null for data it cannot decode, and that null is turned into an
        // exception here.
        return BitmapFactory.decodeFile(file.absolutePath)
            ?: throw UnsupportedOperationException(
                "Cannot decode image '${file.name}'. " +
                        "Format may not be supported on this Android version " +
                        "(API ${Build.VERSION.SDK_INT})."
            )
    }
}
