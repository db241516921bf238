/*
 * Shows a session's logs with a priority filter. Buttons add a priority to LogListViewModel's
 * selection, and chips show the current selection in order. The list shows whatever logs the view
 * model emits after filtering. Tapping a log passes its id to onNavigateToLogDetail.
 */
package com.briroto.ui.logs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.briroto.data.model.AppLog

/**
 * The session's log list: one button per priority adds it to the filter, the chips below remove it.
 */
@Composable
fun LogListScreen(viewModel: LogListViewModel, onNavigateToLogDetail: (String) -> Unit) {
    val logs = viewModel.logs.collectAsState().value
    val selectedPriorities = viewModel.selectedPriorities.collectAsState()
    // Sorted so the chips follow priority order; selecting 6 and then 3 shows 3, 6.
    val chips = selectedPriorities.value.sorted()
    Column {
        // Only unselected priorities get a button, and each click adds that one to the set: {3}
        // plus 6 gives {3, 6}.
        Row {
            (2..7).filterNot { it in selectedPriorities.value }.forEach { priority ->
                TextButton(onClick = { viewModel.filterByPriority(selectedPriorities.value + priority) }) {
                    Text(AppLog.getPriorityName(priority))
                }
            }
        }
        LazyRow {
            items(chips.size, PriorityKeyAdapter({ it }, chips), PriorityContentTypeAdapter(PriorityNullContentType, chips)) {
                PriorityChip(chips, viewModel, selectedPriorities).invoke(this, it)
            }
        }
        LazyColumn {
            // The key lambda takes each log's id.
            items(logs.size, LogKeyAdapter({ it.id }, logs), LogContentTypeAdapter(LogNullContentType, logs)) {
                LogEntryContent(logs, onNavigateToLogDetail).invoke(this, it)
            }
        }
    }
}
