/*
 * Opens the drawer when invoked, suspending the caller until done.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

class OpenDrawerSecond(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.open()
    }
}
