/*
 * Two cache questions a loader asks: may cached data be used, and should it refetch.
 */
package com.elterel.unitedrentals.urshared.ui.selectAccount

interface FreshnessChecker {

    fun canUseCache(): Boolean

    fun shouldRefresh(): Boolean
}
