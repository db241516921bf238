package com.elterel.unitedrentals.equipment

import android.os.Parcelable

import com.elterel.unitedrentals.util.extensions.isValidEmail
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnSiteContactPersonDisplayModel(
        val guid: String = "", // id
        val firstName: String = "",
        val lastName: String = "",
        val phone: String = "",
        var enableEmailContact: Boolean = true,
        private val email: String = "",
        private val phoneFormatted: String = "",
        val newlyCreated: Boolean = false
) : Parcelable {

    fun isCurrentUser(currentUserEmail: String, currentUserId: String): Boolean {
        // Case-insensitive match on email or id; empty arguments never match, even against empty
        // fields.
        return (currentUserEmail.isNotEmpty() && email.equals(currentUserEmail, true)) ||
                (currentUserId.isNotEmpty() && guid.equals(currentUserId, true))
    }

    fun phoneFormatted(): String {
        // Falls back to the raw phone when no formatted one was given.
        return phoneFormatted.ifEmpty { phone }
    }

    fun getContactNameWithYou(youText: String): String {
        return "${getContactName()} (${youText})"
    }

    fun getContactName(): String {
        // trim() drops the space when either name part is empty.
        return "$firstName $lastName".trim()
    }

    fun getEmail(): String {
        return if (email.isValidEmail()) email else ""
    }

    fun isEmpty(): Boolean {
        // Missing either name part counts as empty.
        return firstName.isEmpty() || lastName.isEmpty()
    }

    fun isEmailContactEnabled() : Boolean {
        return enableEmailContact && getEmail().isNotEmpty()
    }

}
