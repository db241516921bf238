package com.elterel.unitedrentals.smartdashboard.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas of the dashboard bottom sheet that are kept as single instances.
 */
internal object ComposableSingletonsDashboardBottomSheet {
  val dragHandle: @Composable () -> Unit = { BottomSheetDragHandle() }
  /**
   * Only sets a 32 by 4 dp size; with no background it takes up space but draws nothing.
   */
  val dragHandleBar: @Composable () -> Unit = {
    Box(modifier = Modifier.size(32.dp, 4.dp))
  }
  val emptyContent: @Composable () -> Unit = {}
}
