/*
 * Categories an email address can be sorted into by its domain.
 */
package com.elterel.unitedrentals.login.shared

enum class UserDomain {
    UnitedRentals,
    UnitedAcademy,
    Other
}
