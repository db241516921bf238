/*
 * Pairs a status's display name with the code it stands for.
 */
package com.elterel.unitedrentals.invoices.filters

data class StatusFilterData(
    val name: String,
    val code: String
)
