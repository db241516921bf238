package com.elterel.unitedrentals.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked or captured image Uri into a file path: a file Uri gives its path, a content Uri
 * the path the provider reports, or else a copy of its bytes in the cache folder.
 */
class UriPathHelper {

    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> dataColumn(context, uri) ?: copyToCache(context, uri)
        else -> null
    }

    private fun dataColumn(context: Context, uri: Uri): String? = runCatching {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    }.getOrNull()?.takeIf { File(it).canRead() }

    private fun copyToCache(context: Context, uri: Uri): String? =
        context.contentResolver.openInputStream(uri)?.use { input ->
            val copy = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
            copy.outputStream().use { input.copyTo(it) }
            copy.path
        }
}
