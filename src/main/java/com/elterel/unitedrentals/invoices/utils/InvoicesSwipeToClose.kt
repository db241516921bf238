/*
 * Watches nested scrolling and calls onBackClick when a downward pre-scroll delta goes over 120
 * pixels. A flag allows one close per pull. A downward fling re-arms it and an upward fling
 * disarms it. No override consumes any scroll: each returns the default result.
 */
package com.elterel.unitedrentals.invoices.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks

class InvoicesSwipeToClose(
    private val invoicesDetailsViewCallbacks: InvoicesDetailsViewCallbacks,
) : NestedScrollConnection {
    private val offsetToClose = 120
    /**
     * Starts armed, so the first large pull closes the screen. Clearing it keeps later events from
     * the same drag from calling onBackClick again.
     */
    private var canSwipeToClose = true

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        return super.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return super.onPreFling(available)
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // A large downward pull closes the details screen once
        if (available.y > offsetToClose && canSwipeToClose) {
            canSwipeToClose = false
            invoicesDetailsViewCallbacks.onBackClick()
        }

        // A fling delta of 15 re-arms, -15 disarms, and 5 leaves the flag unchanged.
        if (source == NestedScrollSource.Fling && available.y > 10f) {
            canSwipeToClose = true
        }

        if (source == NestedScrollSource.Fling && available.y < -10f) {
            canSwipeToClose = false
        }
        return super.onPreScroll(available, source)
    }
}
