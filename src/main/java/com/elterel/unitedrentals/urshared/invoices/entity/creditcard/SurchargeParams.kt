/*
 * Wraps several OneSurchargeParams entries in one list, and the type also accepts an empty list.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

data class SurchargeParams(
    val list: List<OneSurchargeParams>
)
