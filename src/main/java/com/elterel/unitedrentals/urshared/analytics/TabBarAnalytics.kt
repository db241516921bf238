/*
 * Declares one parameterless analytics call for each of five tab-bar destinations.
 */
package com.elterel.unitedrentals.urshared.analytics

interface TabBarAnalytics {

    fun rentTapped()

    fun invoicesTapped()

    fun equipmentTapped()

    fun dashboardTapped()

    fun settingsTapped()
}
