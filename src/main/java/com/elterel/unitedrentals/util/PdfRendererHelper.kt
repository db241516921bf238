/*
 * Opens the file read-only and walks its pages in order, giving one bitmap per page. Each page
 * bitmap is sized at SCALE times the page's size and filled white before the page is drawn on it.
 */
package com.elterel.unitedrentals.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File

/** Renders every page of a PDF file to a bitmap, at twice the page's point size, on white. */
class PdfRendererHelper {

    /**
     * The nested use blocks close each page before the next opens, then close the renderer and the
     * descriptor, including when rendering throws.
     */
    fun generateBitmapsFromFile(file: File): List<Bitmap?> =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        Bitmap.createBitmap(page.width * SCALE, page.height * SCALE, Bitmap.Config.ARGB_8888).also { bitmap ->
                            bitmap.eraseColor(Color.WHITE)
                            // A null clip and a null matrix stretch the page over the whole
                            // bitmap. For example, a 612x792 page fills 1224x1584 pixels.
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }

    private companion object {
        const val SCALE = 2
    }
}
