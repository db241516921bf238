/*
 * Declares one call that sets the analytics user id, which may be null.
 */
package com.elterel.unitedrentals.urshared.analytics

interface UserAnalytics {

    fun setUserId(userId: String?)
}
