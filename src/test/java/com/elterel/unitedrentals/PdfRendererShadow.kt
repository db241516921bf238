package com.elterel.unitedrentals

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the framework's PdfRenderer, whose PdfProcessor needs the device's native pdfium (none on the
 * JVM host). It reads the document from the given descriptor, finds its page objects (their MediaBox, or the
 * inherited one, else US letter) for page count and size, renders every page as a plain white page (no
 * drawing of its content) and closes. Registered for every test in robolectric.properties.
 */
@Implements(PdfRenderer::class)
class PdfRendererShadow {
    /** Page sizes in points, in the order of the page objects in the file. */
    lateinit var pages: List<Pair<Int, Int>>

    @RealObject
    private lateinit var realRenderer: PdfRenderer

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val channel = FileInputStream(input.fileDescriptor).channel // not closed: the descriptor stays its owner's
        val bytes = ByteBuffer.allocate(channel.size().toInt()).also { buffer ->
            while (buffer.hasRemaining() && channel.read(buffer, buffer.position().toLong()) >= 0) Unit
        }.array()
        val text = String(bytes, Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF")) throw IOException("file not in PDF format or corrupted")
        val box = Regex("""/MediaBox\s*\[\s*([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s*]""")
        fun size(dict: String) = box.find(dict)?.destructured?.let { (x0, y0, x1, y1) ->
            (x1.toDouble() - x0.toDouble()).toInt() to (y1.toDouble() - y0.toDouble()).toInt()
        }
        val objects = Regex("""\d+\s+\d+\s+obj\b(.*?)endobj""", RegexOption.DOT_MATCHES_ALL).findAll(text).map { it.groupValues[1] }.toList()
        val inherited = objects.firstOrNull { Regex("""/Type\s*/Pages\b""").containsMatchIn(it) }?.let(::size) ?: (612 to 792)
        pages = objects.filter { Regex("""/Type\s*/Page(?![A-Za-z])""").containsMatchIn(it) }.map { size(it) ?: inherited }
    }

    @Implementation
    protected fun getPageCount(): Int = pages.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        require(index in pages.indices) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )
    }

    @Implementation
    protected fun close() = Unit

    @Implements(PdfRenderer.Page::class)
    class PageShadow {
        private var size = 0 to 0
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            this.index = index
            size = Shadow.extract<PdfRendererShadow>(renderer).pages[index]
        }

        @Implementation
        protected fun getIndex(): Int = index

        @Implementation
        protected fun getWidth(): Int = size.first

        @Implementation
        protected fun getHeight(): Int = size.second

        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            Canvas(destination).apply { destClip?.let { clipRect(it) } }.drawColor(Color.WHITE)
        }

        @Implementation
        protected fun close() = Unit
    }
}
