/*
 * Turns camera photos into Base64 strings for upload. encodePhotoFromUri resolves the URI to a
 * file path, then getBase64OfCompressedFile compresses the file to JPEG at quality 40 and streams
 * the result through a Base64 encoder. Sizes in KB are logged before and after. createPhotoFile is
 * a separate step that makes an empty, timestamped file in the app's pictures directory for the
 * camera to write into, and returns its content URI.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.util.Base64OutputStream
import androidx.core.content.FileProvider
import com.fullstory.FS
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class CameraUtil(private val context: Context) {

    open suspend fun encodePhotoFromUri(imageUri: Uri): String {
        // A URI that UriPathHelper cannot resolve falls back to an empty path instead of failing
        // here.
        val path = UriPathHelper().getPath(context, imageUri) ?: ""
        val photo = File(path)
        return getBase64OfCompressedFile(context, photo)
    }

    open suspend fun getBase64OfCompressedFile(context: Context, image: File): String {
        // The size is in whole KB by integer division; for example, 2,560 bytes logs as 2.
        FS.log_d("FILE_SIZE", "before: " + (image.length() / 1024).toString().toInt())

        // Compression runs in the suspend call, and the size limits come from the library's
        // default constraint, with format and quality set here.
        val compressedImageFile = Compressor.compress(context, image) {
            default(format = Bitmap.CompressFormat.JPEG, quality = 40)
        }

        val encodedImage = fileToBase64(compressedImageFile)
        FS.log_d("FILE_SIZE", "after compression and encoding: " + (encodedImage.length / 1024).toString().toInt())
        return encodedImage
    }

    /**
     * Creates an empty file for photo capture via the camera.
     */
    fun createPhotoFile(): Uri? {
        // The timestamp pattern, for example 20240102_153000, makes file names sort by capture
        // time; createTempFile adds a random part, so two photos in the same second still get
        // different files.
        val timestamp = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date())
        try {
            // When external storage is unavailable this is null, and createTempFile then uses the
            // system temp directory.
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val file = File.createTempFile("PNG_" + timestamp + "_", ".png", storageDir)
            FileOutputStream(file).close()
            // The raw file is wrapped in a content URI via FileProvider, so the camera app can be
            // given access to it.
            return FileProvider.getUriForFile(context, "com.unitedrentals.urtc.fileprovider", file)
        } catch (e: IOException) {
            // On an I/O failure the trace is printed and the method returns null, so callers must
            // handle a missing URI.
            e.printStackTrace()
        }
        return null
    }

    private fun fileToBase64(image: File) = FileInputStream(image).use { inputStream ->
        val output = ByteArrayOutputStream()
        // NO_WRAP keeps the encoding on one line; closing output64 via use flushes the final block
        // and padding before the buffer is read below.
        Base64OutputStream(output, Base64.NO_WRAP).use { output64 ->
            inputStream.copyTo(output64)
        }

        // Base64 output is all ASCII, so converting the bytes to a string does not depend on the
        // charset.
        output.toString()
    }

    companion object {
        const val DATE_FORMAT = "yyyyMMdd_HHmmss"
    }
}
