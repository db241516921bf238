/*
 * Pairs a piece of filter text with the color role it is shown in.
 */
package com.elterel.unitedrentals.invoices.filters

data class FiltersPresentationTextData(
    val text: String,
    val color: TextPresentationColor
)
