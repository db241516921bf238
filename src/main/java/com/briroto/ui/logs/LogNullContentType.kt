package com.briroto.ui.logs

import com.briroto.data.model.AppLog

// Default content type for the log list: every item has none.
object LogNullContentType : (AppLog) -> Nothing? {
    /**
     * The Nothing? return type makes null the only possible result for any log.
     */
    override fun invoke(item: AppLog): Nothing? = null
}
