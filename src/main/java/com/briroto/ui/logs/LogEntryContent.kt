/*
 * Renders the log at an index of the captured list as a LogItem; clicking it passes that log's id
 * to the navigation callback.
 */
package com.briroto.ui.logs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.briroto.data.model.AppLog

class LogEntryContent(
    private val items: List<AppLog>,
    private val onNavigateToLogDetail: (String) -> Unit
) {
    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val log = items[index]
        LogItem(
            log = log,
            onClick = { onNavigateToLogDetail(log.id) }
        )
    }
}
