/*
 * Holds the tag group IDs and tag names that AirshipTagManager writes. Each nested object pairs
 * one group ID with its tags. Has-linked-account belongs to the authentication group.
 */
package com.elterel.unitedrentals.util.analytics

class AirshipTag {
    object Authentication {
        const val TagGroupId = "authentication"

        const val IsAuthenticated = "is_authenticated"
        const val HasLinkedAccount = "has_linked_account"
    }

    object UserType {
        const val TagGroupId = "user_type"

        const val IsEmployee = "is_employee"
        const val PayInvoicePermission = "pay_invoice_permission"
        const val ViewInvoicePermission = "view_invoice_permission"
        const val HasOpenInvoice = "has_open_invoice"
    }
}
