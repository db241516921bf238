/*
 * Pairs a button's text with its no-argument action callback.
 */
package com.elterel.unitedrentals.invoices.viewdata

data class ButtonWithActionData(
    val text: String,
    val action: () -> Unit
)
