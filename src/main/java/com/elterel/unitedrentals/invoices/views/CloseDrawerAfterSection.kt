/*
 * Suspends until the given drawer has finished closing; call from a coroutine.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

@Suppress("UnusedPrivateMember")
private suspend fun closeDrawerAfterSection(
    drawerState: DrawerState,
) {
    drawerState.close()
}
