/*
 * Shows the session's requests and log lines merged into one timeline, newest first. Two DAO Flows
 * are combined, so a new request or log reorders the list. A button on top leads to the "logs"
 * route. Keys are prefixed by kind so that rows of the two kinds never share a key.
 */
package com.briroto.ui.sessions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.briroto.data.db.BriroToDatabase
import com.briroto.data.model.SessionItem
import kotlinx.coroutines.flow.combine

/**
 * The session's requests and logs in one list, newest first; "Logs" opens the filterable log list.
 */
@Composable
fun SessionDetailScreen(database: BriroToDatabase, sessionId: String, navController: NavController) {
    // Keyed on sessionId, so recompositions reuse the same combined Flow instead of restarting
    // both queries.
    val itemsFlow = remember(sessionId) {
        combine(
            database.networkRequestDao().getRequestsForSession(sessionId),
            database.appLogDao().getLogsForSessionSummary(sessionId)
        ) { requests, logs ->
            (requests.map { SessionItem.RequestItem(it) to it.timestamp } + logs.map { SessionItem.LogItem(it) to it.timestamp })
                .sortedByDescending { it.second }
                .map { it.first }
        }
    }
    // The list stays empty until both Flows have emitted once.
    val items = itemsFlow.collectAsState(emptyList()).value
    Column {
        TextButton(onClick = { navController.navigate("logs") }) { Text("Logs") }
        LazyColumn {
            items(
                items.size,
                ItemKeyLookup({ item ->
                    when (item) {
                        is SessionItem.RequestItem -> "request_" + item.request.id
                        is SessionItem.LogItem -> "log_" + item.log.id
                    }
                }, items),
                ItemContentTypeLookup(DefaultContentType, items)
            ) {
                SessionItemContent(items, navController).invoke(this, it)
            }
        }
    }
}
