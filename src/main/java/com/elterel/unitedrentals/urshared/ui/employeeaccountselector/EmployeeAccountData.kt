/*
 * Immutable account row for display, with a shared ordering by name.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

/**
 * Only id and the three text fields must be given, and the flags and lastUsed default.
 */
data class EmployeeAccountData(
    val id: AccountId,
    val accountNumber: String,
    val accountName: String,
    val accountLocation: String,
    val isFavourite: Boolean = false,
    val isSelected: Boolean = false,
    val lastUsed: Long? = null,
) {

    companion object {

        // Sorts by account name ignoring case, then by account id
        val COMPARATOR: Comparator<EmployeeAccountData> = Comparator { a, b ->
            val nameCompare = a.accountName.compareTo(b.accountName, ignoreCase = true)
            // Names equal ignoring case, such as "Acme" and "ACME", fall back to comparing id
            // values.
            if (nameCompare != 0) nameCompare else a.id.value.compareTo(b.id.value)
        }
    }
}
