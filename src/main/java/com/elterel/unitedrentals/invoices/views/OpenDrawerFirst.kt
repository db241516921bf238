/*
 * Opens the given drawer, suspending until the open animation finishes.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

class OpenDrawerFirst(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.open()
    }
}
