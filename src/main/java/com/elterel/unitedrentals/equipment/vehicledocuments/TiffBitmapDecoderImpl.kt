/*
 * Decodes a TIFF file through TiffBitmapFactory using a read-only file descriptor.
 */
package com.elterel.unitedrentals.equipment.vehicledocuments

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.IOException
import org.garravex.tiffbitmapfactory.TiffBitmapFactory

class TiffBitmapDecoderImpl : TiffBitmapDecoder {
    /**
     * use closes only the original descriptor, while the duplicate's detached fd is handed to the
     * factory.
     */
    @Throws(IOException::class)
    override fun decode(file: File): Bitmap =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            .use { TiffBitmapFactory.decodeFileDescriptor(it.dup().detachFd()) }
}
