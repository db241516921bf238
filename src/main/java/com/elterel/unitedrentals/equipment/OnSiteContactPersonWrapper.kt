/*
 * Parcelable pairing of a contact with the current user's email and id, so a screen can label the
 * contact differently when it is that user.
 */
package com.elterel.unitedrentals.equipment

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OnSiteContactPersonWrapper(
    val contactPerson: OnSiteContactPersonDisplayModel,
    private val currentUserEmail: String,
    private val currentUserId: String
) : Parcelable {

    private val isCurrentUser
        get() = contactPerson.isCurrentUser(currentUserEmail, currentUserId)

    /**
     * Adds the "you" text only when youText is given and the contact is the current user;
     * otherwise it returns the plain contactName.
     */
    fun getContactName(youText: String? = null) =
        youText?.let {
            if (isCurrentUser) contactPerson.getContactNameWithYou(it)
            else contactPerson.contactName
        } ?: contactPerson.contactName

    val isEmpty
        get() = contactPerson.isEmpty()

    companion object {
        // A new instance is built on each access, with a default contact and empty user keys.
        val emptyInstance
            get() = OnSiteContactPersonWrapper(
                OnSiteContactPersonDisplayModel(),
                "",
                ""
            )
    }
}
