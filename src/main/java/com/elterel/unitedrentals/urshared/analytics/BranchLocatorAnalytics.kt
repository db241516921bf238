/*
 * Declares the branch locator's tracked interactions: opening the screen or search, choosing
 * branches or search results, tapping call or directions, and recording whether location
 * permission was granted.
 */
package com.elterel.unitedrentals.urshared.analytics

interface BranchLocatorAnalytics {
    fun open(context: String)
    fun selectBranchDetails(branchId: String)
    fun openSearch()
    fun selectSearchedResult(displayedTitle: String, searchInput: String)
    fun selectSearchedBranch(branchId: String?, branchName: String?)
    fun callBranchTapped(branchId: String, branchNumber: String, context: String)
    fun directionBranchTapped(branchId: String, context: String)
    fun setLocationPermission(isGranted: Boolean)
}
