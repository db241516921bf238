/*
 * Pairs a PDF type with its page bitmaps; the file may be null.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

import android.graphics.Bitmap

import java.io.File

data class PdfViewData(
    val type: PdfType,
    val bitmaps: List<Bitmap>,
    val file: File?
)
