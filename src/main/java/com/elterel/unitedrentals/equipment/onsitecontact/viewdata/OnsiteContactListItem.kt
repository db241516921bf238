/*
 * Pairs a contact with a flag for whether it matches the given profile, and uses that flag to pick
 * its display name.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel

data class OnsiteContactListItem(
    val contactPerson: OnSiteContactPersonDisplayModel,
    val isCurrent: Boolean
) {
    companion object {
        /**
         * isCurrent is computed once here, so a later profile change needs a new item.
         */
        fun getListItem(
            person: OnSiteContactPersonDisplayModel,
            profile: ProfileEntity?
        ): OnsiteContactListItem {
            // A null profile gives empty email and id, so isCurrentUser still runs with non-null
            // strings.
            val personEmail = profile?.email ?: ""
            val personId = profile?.id ?: ""
            return OnsiteContactListItem(
                contactPerson = person,
                isCurrent = person.isCurrentUser(
                    email = personEmail,
                    userId = personId
                )
            )
        }
    }

    /**
     * youText is used only when isCurrent is true.
     */
    fun getContactName(youText: String): String {
        return if (isCurrent) {
            contactPerson.getContactNameWithYou(youText)
        } else {
            contactPerson.getContactName()
        }
    }
}
