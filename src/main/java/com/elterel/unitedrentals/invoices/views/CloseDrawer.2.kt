package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

/**
 * Suspends until the close animation finishes; call from a coroutine.
 */
internal suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
