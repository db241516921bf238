/*
 * Closes the given drawer, either through an invokable class or through a plain internal function.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

class CloseDrawer(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}

internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
