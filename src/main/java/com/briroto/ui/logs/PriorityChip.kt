/*
 * Draws one removable chip for the priority at an index of the captured list, tinted with that
 * priority's color at 20% opacity and labelled with its name. The selection is read from the
 * shared State only when clicked, so the chip subtracts its priority from whatever set is current
 * then and passes the result to the view model.
 */
package com.briroto.ui.logs

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.briroto.data.model.AppLog

class PriorityChip(
    private val items: List<Int>,
    private val viewModel: LogListViewModel,
    private val selectedPriorities: State<Set<Int>>
) {
    @Composable
    fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val priority = items[index]
        // Subtracting a priority that is already absent leaves the set unchanged, so the same
        // filter is reapplied.
        OutlinedButton(
            // Clicking the chip drops this priority from the active filter.
            onClick = {
                viewModel.filterByPriority(selectedPriorities.value - priority)
            },
            modifier = Modifier.height(32.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = AppLog.getPriorityColor(priority).copy(alpha = 0.2f)
            )
        ) {
            Text("✕ ${AppLog.getPriorityName(priority)}", fontSize = 12.sp)
        }
    }
}
