/*
 * Turns Base64 text, such as an encoded PDF, into a file in the app's internal "ur" folder. The
 * text is decoded into a temp file, which is copied into that folder and then deleted.
 * removeOldFiles empties that folder, which also removes files returned earlier.
 */
package com.elterel.unitedrentals.data.util

import android.util.Base64
import com.elterel.unitedrentals.data.shared.FileStorageHelper
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class FileMapper(
    private val storageHelper: FileStorageHelper
) {
    private val fileSubPath = "ur"
    private val pdfExtension = ".pdf"

    fun mapEncodedPdfToFile(encodedFile: EncodedFile?, filePrefix: String = ""): File {
        if (encodedFile == null) throw NoFileException()
        return mapEncodedStringToFile(encodedFile.base64value, filePrefix, pdfExtension)
    }

    fun mapEncodedStringToFile(
        encodedFileString: String?,
        filePrefix: String = "",
        extension: String
    ): File {
        if (encodedFileString.isNullOrEmpty()) throw NoFileException()
        // The temp name carries the prefix and the current millisecond time, while the final name
        // is just prefix plus extension, e.g. "invoice" gives invoice.pdf.
        val tempFile = File.createTempFile(
            /* prefix = */ "${filePrefix}_temp_${Date().time}",
            /* suffix = */ extension
        )
        // Save encoded file to the created temp file
        val byteArray = Base64.decode(encodedFileString, Base64.DEFAULT)
        val fos = FileOutputStream(tempFile, false).apply {
            // use closes the stream even if write throws, and false in the constructor truncates
            // rather than appends.
            use {
                write(byteArray)
                flush()
            }
        }

        // Move the temp file to the app's internal storage folder
        val tempPath = tempFile.absolutePath
        return moveFileToInternal(tempPath, "$filePrefix$extension")
    }

    private fun moveFileToInternal(sourceFilePath: String, fullFileName: String): File {
        val sourceFile = File(sourceFilePath)
        val destFile =
            File(
                /* parent = */ storageHelper.getInternalPath(fileSubPath),
                /* child = */ fullFileName
            )
        if (!sourceFile.exists()) {
            sourceFile.createNewFile()
        }
        if (sourceFile.exists()) {
            // Overwrite true replaces an earlier file of the same name, so each prefix keeps only
            // its latest file.
            sourceFile.copyTo(destFile, true)
            sourceFile.delete()
        }
        return destFile
    }

    fun removeOldFiles() {
        val folder = File(storageHelper.getInternalPath(fileSubPath))
        val files = folder.listFiles()
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // deleted.
        files?.forEach {
            if (it.exists()) {
                it.delete()
            }
        }
    }
}
