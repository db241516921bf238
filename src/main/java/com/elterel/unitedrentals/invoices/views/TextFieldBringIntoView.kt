/*
 * Asks the requester to scroll its attached content into view; it suspends, so it must be invoked
 * from a coroutine.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.relocation.BringIntoViewRequester

private class TextFieldBringIntoView(
    private val bringIntoViewRequester: BringIntoViewRequester
) {
    suspend operator fun invoke() {
        bringIntoViewRequester.bringIntoView()
    }
}
