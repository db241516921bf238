/*
 * Lists the two filters an account list can be narrowed by.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

enum class AccountFilterType {
    FAVOURITES,
    RECENTLY_USED,
}
