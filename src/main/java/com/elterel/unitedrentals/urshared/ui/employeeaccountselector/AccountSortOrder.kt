/*
 * Names the two orders an account list can be sorted in.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

enum class AccountSortOrder {
    BY_NAME,
    RECENTLY_USED,
}
