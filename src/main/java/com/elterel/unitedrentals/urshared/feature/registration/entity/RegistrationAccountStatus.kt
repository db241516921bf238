/*
 * Sealed set of four singleton states, letting exhaustive when expressions omit an else branch.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

sealed class RegistrationAccountStatus {

    object Active : RegistrationAccountStatus()
    object Inactive : RegistrationAccountStatus()
    object UrEmployee : RegistrationAccountStatus()

    object UnitedAcademy : RegistrationAccountStatus()
}
