package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceIssueItem

// Shared composable lambda rendering a sample IssueListItemView.
object `ComposableSingletons$IssueListViewKt` {
  /**
   * Fixed sample item; the handler is a no-op, so interacting with it changes nothing.
   */
  private var lambda848388638: @Composable () -> Unit = {
    IssueListItemView(
      RequestServiceIssueItem("Code", "Title", false),
      true,
      {},
    )
  }

  fun `getLambda$848388638$app`(): @Composable () -> Unit {
    return lambda848388638
  }
}
