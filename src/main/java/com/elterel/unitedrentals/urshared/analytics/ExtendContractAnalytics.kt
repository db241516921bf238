/*
 * Declares the two events for a contract extension: its start and its confirmation.
 */
package com.elterel.unitedrentals.urshared.analytics

interface ExtendContractAnalytics {
    fun started()
    fun confirmed()
}
