/*
 * Shows every field of one log. The log is loaded once by id through the suspend DAO call.
 */
package com.briroto.ui.logs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.briroto.data.db.AppLogDao
import com.briroto.data.model.AppLog

/**
 * Every field of one log, including the stack trace the list leaves out.
 */
@Composable
fun LogDetailScreen(appLogDao: AppLogDao, logId: String) {
    // produceState starts at null and loads once per logId; until the row arrives, or when no row
    // has that id, the screen draws nothing.
    val log = produceState<AppLog?>(null, logId) { value = appLogDao.getLogById(logId) }.value ?: return
    // The column scrolls, since a stack trace can run past the screen.
    Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        Text("${AppLog.getPriorityName(log.priority)}  ${log.tag.orEmpty()}", color = AppLog.getPriorityColor(log.priority))
        Text(log.timestamp.toString())
        log.threadName?.let { Text("Thread: $it") }
        Text(log.message)
        log.error?.let { Text(it) }
        // Unlike LogItem, this screen shows the stack trace when one is present.
        log.stackTrace?.let { Text(it) }
    }
}
