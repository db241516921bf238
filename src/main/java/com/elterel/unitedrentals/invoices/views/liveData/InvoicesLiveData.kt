/*
 * Wraps one writable Compose flag that holders may both read and set.
 */
package com.elterel.unitedrentals.invoices.views.liveData

import androidx.compose.runtime.MutableState

data class InvoicesLiveData(
    val accountChanged: MutableState<Boolean>
)
