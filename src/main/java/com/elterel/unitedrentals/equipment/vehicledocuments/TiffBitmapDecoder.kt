/*
 * Declares a decoder that turns a TIFF file into a single Bitmap.
 */
package com.elterel.unitedrentals.equipment.vehicledocuments

import android.graphics.Bitmap
import java.io.File
import java.io.IOException

interface TiffBitmapDecoder {
    @Throws(IOException::class)
    fun decode(file: File): Bitmap
}
