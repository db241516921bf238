/*
 * Writes user-level analytics properties to the AnalyticsEngine under names taken from
 * UserProperty. The single setters write one property each, converting Boolean flags to the
 * strings "true" or "false". identifyWith derives name, account and employee values from a
 * UserProfile and writes them after setting the user id. No state is kept between calls.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

class UserPropertyAnalyticsImpl(private val analyticsEngine: AnalyticsEngine) :
    UserPropertyAnalytics {

    override fun setIsOverdue(isOverdue: Boolean) {
        analyticsEngine.setUserProperty(UserProperty.IS_OVERDUE.propertyName, isOverdue.toString())
    }

    override fun setHasNotificationsPermission(hasPermission: Boolean) {
        analyticsEngine.setUserProperty(
            UserProperty.HAS_NOTIFICATIONS_PERMISSION.propertyName,
            hasPermission.toString()
        )
    }

    override fun setHasPayPermission(hasPermission: Boolean) {
        analyticsEngine.setUserProperty(UserProperty.PAY_PERMISSION.propertyName, hasPermission.toString())
    }

    override fun setHasViewPermission(hasPermission: Boolean) {
        analyticsEngine.setUserProperty(UserProperty.VIEW_PERMISSION.propertyName, hasPermission.toString())
    }

    override fun setIsAppCustomer(isAppCustomer: Boolean) {
        analyticsEngine.setUserProperty(UserProperty.APP_CUSTOMER.propertyName, isAppCustomer.toString())
    }

    override fun setHasEquipmentOnRent(hasEquipmentOnRent: Boolean) {
        analyticsEngine.setUserProperty(
            UserProperty.HAS_EQUIPMENT_ON_RENT.propertyName,
            hasEquipmentOnRent.toString()
        )
    }

    override fun setHasOpenInvoice(hasOpenInvoice: Boolean) {
        analyticsEngine.setUserProperty(
            UserProperty.HAS_OPEN_INVOICE.propertyName,
            hasOpenInvoice.toString()
        )
    }

    /**
     * Unlike the Boolean setters, the count is passed as an Int rather than converted to a string.
     */
    override fun setJobsiteCount(jobsiteCount: Int) {
        analyticsEngine.setUserProperty(
            UserProperty.JOBSITE_COUNT.propertyName,
            jobsiteCount
        )
    }

    override fun identifyWith(profile: UserProfile) {
        // The name is first and last name joined by one space; for example, "Ann" and "Lee" give
        // "Ann Lee".
        val name = profile.firstName + " " + profile.lastName
        // True only for two or more accounts: one account gives multi false but linked true, and
        // zero accounts gives both false.
        val multipleAccounts = profile.accounts.size.let { it > 1 }
        val atLeastOneAccount = profile.accounts.isNotEmpty()
        val isEmployee = profile.isEmployee

        // The user id is set first, before any property is written in this method.
        analyticsEngine.setUserId(profile.id.value)

        analyticsEngine.setUserProperty(UserProperty.NAME.propertyName, name)

        analyticsEngine.setUserProperty(UserProperty.EMAIL.propertyName, profile.email.value)

        // A missing phone is written as an empty string rather than left unset.
        analyticsEngine.setUserProperty(
            UserProperty.PHONE.propertyName,
            profile.personalPhone ?: ""
        )

        // Likewise, a missing default account id is written as an empty string.
        analyticsEngine.setUserProperty(
            UserProperty.ACCOUNT_ID.propertyName,
            profile.defaultAccountId?.value ?: ""
        )

        // Both account flags are sent as "true" or "false" strings, computed from the same
        // accounts list.
        analyticsEngine.setUserProperty(
            UserProperty.MULTI_ACCOUNTS.propertyName,
            multipleAccounts.toString()
        )

        analyticsEngine.setUserProperty(
            UserProperty.LINKED_ACCOUNT.propertyName,
            atLeastOneAccount.toString()
        )

        analyticsEngine.setUserProperty(
            UserProperty.IS_EMPLOYEE.propertyName,
            isEmployee.toString()
        )
    }
}
