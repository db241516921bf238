/*
 * Holds the result of preparing a PDF for viewing: either the file or the failure.
 */
package com.elterel.unitedrentals.equipment.pdf

import java.io.File

sealed class PdfViewData {
    data class Success(val file: File) : PdfViewData()
    data class Error(val error: Throwable) : PdfViewData()
}
