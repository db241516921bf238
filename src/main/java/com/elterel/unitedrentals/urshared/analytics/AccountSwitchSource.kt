package com.elterel.unitedrentals.urshared.analytics

/**
 * Captures possible screens where a user can switch accounts.
 */
enum class AccountSwitchSource {
    /**
     * Names are logged lowercased, so renaming an entry changes the reported screen value.
     */
    FIRST_LAUNCH,
    EMPLOYEE_SELECT,
    NOTIFICATION,
    DASHBOARD,
    EQUIPMENTS,
    INVOICES,
    SETTINGS
}
