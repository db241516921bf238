/*
 * A 3×2 RGB image with two known pixels is written as a TIFF temp file, decoded by
 * TiffBitmapDecoderImpl, and checked for its size and those two pixels.
 */
package com.elterel.unitedrentals.equipment.vehicledocuments

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A vehicle document sent as TIFF is shown from its decoded first page. */
@RunWith(AndroidJUnit4::class)
class TiffBitmapDecoderTest {

    @Test
    fun tiffDocumentIsDecodedWithItsSizeAndPixels() {
        // Unset pixels stay black, so only (0,0) red and (2,1) blue tell the corners apart.
        val image = BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 0xFF0000)
        image.setRGB(2, 1, 0x0000FF)
        val file = File.createTempFile("document", ".tiff").apply { deleteOnExit() }
        ImageIO.write(image, "tiff", file)

        val bitmap = TiffBitmapDecoderImpl().decode(file)

        assertEquals(3, bitmap.width)
        assertEquals(2, bitmap.height)
        // getPixel returns ARGB; the RGB source has no alpha, so the expected values carry a full
        // FF alpha.
        assertEquals(0xFFFF0000.toInt(), bitmap.getPixel(0, 0))
        assertEquals(0xFF0000FF.toInt(), bitmap.getPixel(2, 1))
    }
}
