/*
 * Declares contract-screen view events, none of which take parameters.
 */
package com.elterel.unitedrentals.urshared.analytics

interface ContractAnalytics {
    fun view()
    fun viewSigned()
    fun viewConditionReport()
}
