/*
 * Copies profile and linked-account details onto the Airship contact as attributes in a single
 * editor transaction. It is skipped entirely while Airship is not flying.
 */
package com.elterel.unitedrentals.util.analytics

import com.urbanairship.Airship
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class AirshipAttributeManager {

    fun setAttributes(profileEntity: ProfileEntity, accounts: List<Account>) {
        // Returning here means no attribute is written at all, not even the ones that do not
        // depend on accounts.
        if (!checkIsAirshipAvailable()) {
            return
        }

        // Set User Type - Customer or Employee
        val userType = if (profileEntity.isEmployee) "employee" else "customer"

        // linkedAccountIDs
        val linkedAccountIDs = accounts.joinToString(" ", transform = { it.id.value })
            .take(ATTRIBUTES_MAX_LENGTH)

        // linkedAccountNames
        val linkedAccountNames = accounts.joinToString(" ", transform = { it.name })
            .take(ATTRIBUTES_MAX_LENGTH)

        // Set Airship Attributes for a User
        val editor = Airship.getContact()
            .editAttributes()
            .setAttribute(Attributes.NumberOfLinkedAccounts, profileEntity.accountInfo.entries.size)
            .setAttribute(Attributes.FirstName, profileEntity.firstName)
            .setAttribute(Attributes.LastName, profileEntity.lastName)
            .setAttribute(Attributes.Email, profileEntity.email)
            .setAttribute(Attributes.UserType, userType)

        // An empty account list joins to an empty string, so the IDs and names attributes are left
        // out rather than set to blank values.
        if (linkedAccountIDs.isNotEmpty()) {
            editor.setAttribute(Attributes.LinkedAccountIDs, linkedAccountIDs)
        }

        if (linkedAccountNames.isNotEmpty()) {
            editor.setAttribute(Attributes.LinkedAccountNames, linkedAccountNames)
        }

        // The attribute edits are applied only here, after every attribute has been queued.
        editor.apply()
    }

    private object Attributes {
        const val NumberOfLinkedAccounts = "number_of_linked_accounts"
        const val FirstName = "first_name"
        const val LastName = "last_name"
        const val Email = "email"
        const val FirstSigninDate = "first_signin_date"
        const val LinkedAccountIDs = "linked_account_ids"
        const val LinkedAccountNames = "linked_account_names"
        const val UserType = "user_type"
    }

    private fun checkIsAirshipAvailable(): Boolean {
        return Airship.isFlying()
    }

    companion object {
        /**
         * This caps the joined IDs and names. For example, 20 accounts with 5-character IDs join
         * to 20×5 + 19 spaces = 119 characters. take(64) keeps only the first 64, which can cut a
         * value in the middle.
         */
        private const val ATTRIBUTES_MAX_LENGTH = 64
    }
}
