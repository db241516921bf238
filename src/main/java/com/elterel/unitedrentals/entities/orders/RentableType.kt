/*
 * Rentable kinds, each carrying its lowercase string form.
 */
package com.elterel.unitedrentals.entities.orders

enum class RentableType(val type: String) {
    RESERVATION("reservation"),
    RENTAL("rental")
}
