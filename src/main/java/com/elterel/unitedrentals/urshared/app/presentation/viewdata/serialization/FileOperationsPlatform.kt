package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import java.io.File

/**
 * Plain file reads and writes (UTF-8) for the view-data loader and saver.
 */
class FileOperationsPlatform {
    fun readFileContentPlatform(filePath: String): String = File(filePath).readText()

    fun writeFileContentPlatform(filePath: String, content: String) {
        File(filePath).apply { parentFile?.mkdirs() }.writeText(content)
    }
}
