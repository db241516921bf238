/*
 * Names the eleven permission flags the app distinguishes, one per gated feature.
 */
package com.elterel.unitedrentals.entities.profile

enum class URPermission {
    ViewInvoices,
    ViewInvoicePDF,
    ViewPDF,
    EditPO,
    PayCreditCardInvoice,
    PayAchInvoice,
    RequestPickup,
    DisplayRates,
    ExtendRental,
    Eam,
    AccountingCodes
}
