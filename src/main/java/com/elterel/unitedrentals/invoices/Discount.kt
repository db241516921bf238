/*
 * Represents a discount as either an available numeric value or none.
 */
package com.elterel.unitedrentals.invoices

sealed class Discount {
    data class Available(val value: Double) : Discount()
    object NoAvailable : Discount()
}
