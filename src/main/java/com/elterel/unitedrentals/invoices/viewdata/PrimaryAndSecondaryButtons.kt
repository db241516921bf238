/*
 * Pairs a required primary button with an optional, nullable secondary button.
 */
package com.elterel.unitedrentals.invoices.viewdata

internal data class PrimaryAndSecondaryButtons(
    val primary: ButtonWithActionData,
    val secondary: ButtonWithActionData?
)
