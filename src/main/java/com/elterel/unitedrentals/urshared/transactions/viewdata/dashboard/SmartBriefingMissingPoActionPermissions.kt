package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * none and all are fixed presets. Build mixed combinations with the constructor.
 */
data class SmartBriefingMissingPoActionPermissions(
    val canViewInvoiceDetails: Boolean,
    val canEditPo: Boolean
) {
    companion object {
        val none = SmartBriefingMissingPoActionPermissions(
            canViewInvoiceDetails = false,
            canEditPo = false
        )

        val all = SmartBriefingMissingPoActionPermissions(
            canViewInvoiceDetails = true,
            canEditPo = true
        )
    }
}
