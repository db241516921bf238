// Part of the small working replacement for the Shelf object cache (see Shelf.kt): keeps each
// item as one text file in dir, named after its key (URL-encoded) with a ".shelf" suffix, so
// other files in dir are never taken for items.
package com.toddway.shelf

import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

class FileStorage(private val dir: File) : Shelf.Storage {
    private fun file(key: String) = File(dir, URLEncoder.encode(key, "UTF-8") + SUFFIX)

    override fun get(key: String): String? = file(key).takeIf { it.isFile }?.readText()

    override fun put(key: String, value: String) {
        dir.mkdirs()
        file(key).writeText(value)
    }

    override fun remove(key: String) {
        file(key).delete()
    }

    override fun keys(): List<String> = dir.listFiles().orEmpty()
        .map { it.name }
        .filter { it.endsWith(SUFFIX) }
        .map { URLDecoder.decode(it.removeSuffix(SUFFIX), "UTF-8") }

    private companion object {
        const val SUFFIX = ".shelf"
    }
}
