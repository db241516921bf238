package com.elterel.unitedrentals.urshared.app.presentation

/**
 * Android-specific dimension values.
 */
actual object PlatformDimens {

    /**
     * On Android the checkmark comes first, and both icons are 24 by 24 squares.
     */
    actual object EmployeeAccountSelector {
        actual val checkmarkFirst: Boolean = true
        actual val favouriteIconWidth: Int = 24
        actual val favouriteIconHeight: Int = 24
        actual val checkmarkIconWidth: Int = 24
        actual val checkmarkIconHeight: Int = 24
    }

    actual object InvoicesList {
        /**
         * Zero means invoice list buttons get no extra horizontal padding on Android.
         */
        actual val buttonHorizontalPadding: Int = 0
        actual val shimmerBottomPadding: Int = 8
    }

}
