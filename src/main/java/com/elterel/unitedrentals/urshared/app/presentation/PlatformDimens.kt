/*
 * Holds fixed Android layout values and flags, grouped by screen, as plain integers and booleans.
 */
package com.elterel.unitedrentals.urshared.app.presentation

/**
 * Android-specific dimension values.
 */
object PlatformDimens {

    object EmployeeAccountSelector {
        val checkmarkFirst: Boolean = true
        val favouriteIconWidth: Int = 24
        val favouriteIconHeight: Int = 24
        val checkmarkIconWidth: Int = 24
        val checkmarkIconHeight: Int = 24
    }

    object InvoicesList {
        val buttonHorizontalPadding: Int = 0
        val shimmerBottomPadding: Int = 8
    }

}
