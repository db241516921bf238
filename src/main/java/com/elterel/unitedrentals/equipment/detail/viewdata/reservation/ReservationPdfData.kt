/*
 * Pairs a reservation PDF file with a list of bitmaps for display.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.reservation

import android.graphics.Bitmap
import java.io.File

data class ReservationPdfData(
    val bitmaps: List<Bitmap>,
    val file: File,
)
