/*
 * Draws one clickable card for a log line. The card shows the colored priority and tag, the
 * message, the error when there is one, and the timestamp.
 */
package com.briroto.ui.logs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briroto.data.model.AppLog

@Composable
fun LogItem(log: AppLog, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(
                "${AppLog.getPriorityName(log.priority)}  ${log.tag.orEmpty()}",
                color = AppLog.getPriorityColor(log.priority),
                fontSize = 12.sp
            )
            Text(log.message)
            // Shown only when the log carries an error; the stack trace is left to
            // LogDetailScreen.
            log.error?.let { Text(it, fontSize = 12.sp) }
            Text(log.timestamp.toString(), fontSize = 10.sp)
        }
    }
}
