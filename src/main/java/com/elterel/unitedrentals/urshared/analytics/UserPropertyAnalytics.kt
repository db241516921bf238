/*
 * Declares setters for per-user analytics properties, one flag or count per call, plus
 * identifyWith, which sets the user id and several properties at once from a UserProfile.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

interface UserPropertyAnalytics {

    fun setIsAppCustomer(isAppCustomer: Boolean)

    fun setHasNotificationsPermission(hasPermission: Boolean)

    fun setHasViewPermission(hasPermission: Boolean)

    fun setHasPayPermission(hasPermission: Boolean)

    fun setIsOverdue(isOverdue: Boolean)

    fun setHasEquipmentOnRent(hasEquipmentOnRent: Boolean)

    fun setHasOpenInvoice(hasOpenInvoice: Boolean)

    fun setJobsiteCount(jobsiteCount: Int)

    fun identifyWith(profile: UserProfile)
}
