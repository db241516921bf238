package com.elterel.unitedrentals.urshared.analytics

/**
 * Each call logs one event for the add-user flow.
 */
interface AddUserToAccountAnalytics {
    fun startAddingUser()

    /**
     * @param alreadyLinked true if the user is already linked
     */
    fun saveUserInfo(alreadyLinked: Boolean)

    fun userInfoAdded()

    fun shareAccount()
}
