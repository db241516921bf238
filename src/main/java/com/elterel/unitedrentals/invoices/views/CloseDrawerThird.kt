/*
 * Closes the given drawer when invoked from a coroutine.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.material3.DrawerState

class CloseDrawerThird(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
