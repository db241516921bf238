/*
 * Declares two parameterless equipment events: linking an account and getting renting.
 */
package com.elterel.unitedrentals.urshared.analytics

interface EquipmentAnalytics {
    fun linkAccount()
    fun getRenting()
}
