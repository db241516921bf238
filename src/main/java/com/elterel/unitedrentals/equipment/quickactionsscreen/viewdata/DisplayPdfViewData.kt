/*
 * Bundles rendered page bitmaps with their PDF file and a text for sharing.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

import android.graphics.Bitmap

import java.io.File

data class DisplayPdfViewData(
    val bitmaps: List<Bitmap>,
    val file: File,
    val shareText: String
)
