package com.elterel.unitedrentals.urshared.profile.entity

/**
 * The trailing numbers equal each entry's ordinal. Inserting or reordering entries shifts the
 * ordinals of all entries after it.
 */
enum class URPermission {
    ViewInvoices,               // 0 - View Invoices ONLY
    ViewPDF,                    // 1 - View Invoices AND download PDF
    EditPO,                     // 2 - Edit PO
    PayCreditCardInvoice,       // 3 - Pay own Credit Card(AdHoc) invoices
    PayAchInvoice,              // 4 - Pay ACH (invoices)
    RequestPickup,              // 5 - Request Pickup
    DisplayRates,               // 6 - Display Rates
    ExtendRental,               // 7 - Extend Rental
    Eam,                        // 8 - Equipment Asset Management
    AccountingCodes,            // 9 - Accounting Codes
    LightControl,               // 10 - Equip Light Control
    AccountAnyPayment,          // 11
    EmployeeViewInvoices,       // 12
    NoneEmployeePayment,        // 13
    EmptyPermission,            // 14
    ViewInvoicePayment,         // 15
    ServiceRequest,             // 16
    EquipOnDemand,              // 17
    /**
     * UserProfile.isAccountRestricted checks this entry, but never for employees.
     */
    RestrictedAccess;           // 18
}
