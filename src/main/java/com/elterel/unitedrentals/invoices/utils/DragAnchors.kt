/*
 * Two anchor values, Start and End, used as drag positions.
 */
package com.elterel.unitedrentals.invoices.utils

enum class DragAnchors {
    Start,
    End
}
