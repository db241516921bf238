/*
 * Draws one exceptions-list row by index: it shows the item with a click callback, then adds a
 * divider unless the row is last.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.settings.ExceptionMessageListItem

private class ExceptionsListItemContent(
  private val items: List<Any>,
  private val onItemClick: (item: ExceptionMessageListItem) -> Unit,
  private val data: SnapshotStateList<ExceptionMessageListItem>
)  {
  @Composable
  operator fun invoke(scope: LazyItemScope, i: Int) {
    val item = items[i]
    // Throws ClassCastException if the item is not an ExceptionMessageListItem.
    val itemView = item as ExceptionMessageListItem

    ExceptionItemView(itemView) { onItemClick(itemView) }
    // With three entries in data, rows 0 and 1 get a divider and row 2 does not.
    if (i < data.size - 1) {
      UrHorizontalDivider()
    }
  }
}
