/*
 * The session screen's card for a log line, drawn exactly as LogItem draws it.
 */
package com.briroto.ui.sessions

import androidx.compose.runtime.Composable
import com.briroto.data.model.AppLog
import com.briroto.ui.logs.LogItem

@Composable
fun LogItemCard(log: AppLog, onClick: () -> Unit) {
    LogItem(log, onClick)
}
