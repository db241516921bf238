/*
 * Closes the drawer, suspending the calling coroutine until the close completes.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

class CloseDrawerSecond(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
