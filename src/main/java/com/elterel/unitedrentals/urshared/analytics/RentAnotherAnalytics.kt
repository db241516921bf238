/*
 * Analytics hooks for the call and web choices offered when renting another item.
 */
package com.elterel.unitedrentals.urshared.analytics

interface RentAnotherAnalytics {
    fun call()
    fun web()
}
