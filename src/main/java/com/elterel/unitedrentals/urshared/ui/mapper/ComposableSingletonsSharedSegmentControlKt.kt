/*
 * Holds two shared composable lambdas: one draws a Material 3 horizontal divider, and the other
 * draws nothing.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSharedSegmentControlKt {
    internal val horizontalDivider: @Composable () -> Unit = {
        HorizontalDivider()
    }

    internal val emptySlot: @Composable () -> Unit = { }
}
