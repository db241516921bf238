package com.briroto.ui.logs

import com.briroto.data.model.AppLog

// Maps a list index to the key of the log at that position.
class LogKeyAdapter(
    private val key: (AppLog) -> Any,
    private val items: List<AppLog>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException unless index lies within items; the key comes from the log.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
