package com.elterel.unitedrentals.data.shared

import android.content.Context
import java.io.File

/**
 * Folders in the app's internal storage.
 */
class FileStorageHelper(private val context: Context) {

    /**
     * The path of [subPath] under the app's files folder; the folder is created when missing.
     */
    fun getInternalPath(subPath: String): String =
        File(context.filesDir, subPath).apply { mkdirs() }.absolutePath
}
