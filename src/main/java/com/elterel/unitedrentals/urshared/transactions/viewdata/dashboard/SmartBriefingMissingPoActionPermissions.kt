package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * None and All are fixed presets. Build mixed combinations with the constructor.
 */
data class SmartBriefingMissingPoActionPermissions(
    val canViewInvoiceDetails: Boolean,
    val canEditPo: Boolean
) {
    companion object {
        val None = SmartBriefingMissingPoActionPermissions(
            canViewInvoiceDetails = false,
            canEditPo = false
        )

        val All = SmartBriefingMissingPoActionPermissions(
            canViewInvoiceDetails = true,
            canEditPo = true
        )
    }
}
