package com.briroto.ui.logs

import com.briroto.data.model.AppLog

// Maps a list index to the content type of the log at that position.
class LogContentTypeAdapter(
    private val contentType: (AppLog) -> Any?,
    private val items: List<AppLog>
) : (Int) -> Any? {
    /**
     * The content type depends on the log at index, not on the index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
