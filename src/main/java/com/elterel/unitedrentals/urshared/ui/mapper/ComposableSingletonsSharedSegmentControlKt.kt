package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSharedSegmentControlKt {
    /**
     * Draws a single horizontal divider line.
     */
    internal val lambda1570843647: @Composable () -> Unit = {
        HorizontalDivider()
    }

    /**
     * Renders nothing, so callers can pass it where a composable slot must be filled but should
     * stay empty.
     */
    internal val lambda527837181: @Composable () -> Unit = { }
}
