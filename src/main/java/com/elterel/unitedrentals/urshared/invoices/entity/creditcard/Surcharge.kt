/*
 * Keeps a surcharge and its sales tax as private doubles, exposes both read-only, and adds them on
 * demand.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

data class Surcharge(
    private val surchargeAmount: Double,
    private val salesTaxAmount: Double
) {
    val surcharge : Double
        get() = surchargeAmount
    val tax : Double
        get() = salesTaxAmount

    fun sumSurchargeAndTax() : Double {
        // Plain Double addition, so 0.1 plus 0.2 yields 0.30000000000000004.
        return surcharge + tax
    }
}
