/*
 * Turns five supported user properties into tags in Airship contact tag groups, adding or removing
 * each tag according to the property value. isTag filters which keys setTag understands. setTag
 * chooses the group and tag name. addTag and removeTag each apply a one-tag edit. Every write
 * first checks that Airship is flying and otherwise silently does nothing.
 */
package com.elterel.unitedrentals.util.analytics

import com.urbanairship.Airship
import com.elterel.unitedrentals.urshared.analytics.UserProperty

class AirshipTagManager {
    /**
     * Accepts the same five property names that setTag maps. A name added here without a matching
     * branch in setTag would reach setTag's early return.
     */
    fun isTag(userProperty: String) =
        userProperty == UserProperty.IS_EMPLOYEE.propertyName ||
                userProperty == UserProperty.LINKED_ACCOUNT.propertyName ||
                userProperty == UserProperty.PAY_PERMISSION.propertyName ||
                userProperty == UserProperty.VIEW_PERMISSION.propertyName ||
                userProperty == UserProperty.HAS_OPEN_INVOICE.propertyName

    fun setTag(userProperty: String, propertyValue: String?, forceRemove: Boolean = false) {
        if (checkIsAirshipAvailable()) {
            var tagGroupName: String? = null
            var tagName: String? = null
            var containsTag = false

            when {
                userProperty == UserProperty.PAY_PERMISSION.propertyName -> {
                    tagGroupName = AirshipTag.UserType.TagGroupId
                    tagName = AirshipTag.UserType.PayInvoicePermission
                    // Only the exact string "true" adds a tag. "True", "1", null or anything else
                    // removes it. A Boolean true forwarded by AirshipAnalyticsEngine becomes
                    // "true" through toString and adds the tag.
                    containsTag = propertyValue == "true"
                }
                userProperty == UserProperty.VIEW_PERMISSION.propertyName -> {
                    tagGroupName = AirshipTag.UserType.TagGroupId
                    tagName = AirshipTag.UserType.ViewInvoicePermission
                    containsTag = propertyValue == "true"
                }
                userProperty == UserProperty.IS_EMPLOYEE.propertyName -> {
                    tagGroupName = AirshipTag.UserType.TagGroupId
                    tagName = AirshipTag.UserType.IsEmployee
                    containsTag = propertyValue == "true"
                }
                userProperty == UserProperty.LINKED_ACCOUNT.propertyName -> {
                    tagGroupName = AirshipTag.Authentication.TagGroupId
                    tagName = AirshipTag.Authentication.HasLinkedAccount
                    containsTag = propertyValue == "true"
                }
                userProperty == UserProperty.HAS_OPEN_INVOICE.propertyName -> {
                    tagGroupName = AirshipTag.UserType.TagGroupId
                    tagName = AirshipTag.UserType.HasOpenInvoice
                    containsTag = propertyValue == "true"
                }
            }

            when {
                // An unknown property name leaves both variables null and returns without touching
                // Airship.
                tagGroupName == null || tagName == null -> return
                // forceRemove overrides the value: setTag(key, "true", true) still removes the
                // tag. resetUserProperty relies on this to clear tags.
                !forceRemove && containsTag -> {
                    // Add the tag to Airship
                    addTag(tagGroup = tagGroupName, tagName = tagName)
                }
                else -> {
                    // Remove the tag from Airship
                    removeTag(tagGroup = tagGroupName, tagName = tagName)
                }
            }
        }
    }

    /**
     * Each call opens and applies its own tag-group editor, so setting several tags in a row
     * produces separate edits.
     */
    fun addTag(tagGroup: String, tagName: String) {
        if (!checkIsAirshipAvailable()) return

        Airship.getContact()
            .editTagGroups()
            .addTag(tagGroup, tagName)
            .apply()
    }

    fun removeTag(tagGroup: String, tagName: String) {
        if (!checkIsAirshipAvailable()) return

        Airship.getContact()
            .editTagGroups()
            .removeTag(tagGroup, tagName)
            .apply()
    }

    private fun checkIsAirshipAvailable(): Boolean {
        return Airship.isFlying()
    }
}
