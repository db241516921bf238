/*
 * Declares events for the PO edit flow: opening, closing, saving and failing.
 */
package com.elterel.unitedrentals.urshared.analytics

interface EditPoAnalytics {
    fun edit()
    fun editClosed()
    fun editSaved()
    fun editFailed()
}
