/*
 * Keeps one composable lambda that shows IssueListItemView for a fixed issue item with a true flag
 * and a no-op callback. getSampleIssueListItem returns that same instance on every call.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceIssueItem

// Shared composable lambda rendering a sample IssueListItemView.
object ComposableSingletonsIssueListViewKt {
  private var sampleIssueListItem: @Composable () -> Unit = {
    IssueListItemView(
      RequestServiceIssueItem("Code", "Title", false),
      true,
      {},
    )
  }

  fun getSampleIssueListItem(): @Composable () -> Unit {
    return sampleIssueListItem
  }
}
