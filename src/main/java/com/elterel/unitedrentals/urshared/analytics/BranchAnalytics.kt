/*
 * Declares the branch call and directions actions that are reported to analytics.
 */
package com.elterel.unitedrentals.urshared.analytics

interface BranchAnalytics {
    fun call()
    fun directions()
}
