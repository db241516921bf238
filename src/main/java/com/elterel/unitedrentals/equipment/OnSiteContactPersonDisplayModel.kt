/*
 * Parcelable display model for an on-site contact, with helpers that derive the shown name, phone
 * and email from raw fields. Missing values default to empty strings, and the helpers return empty
 * or raw values rather than null.
 */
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
        val email: String = "",
        private val phoneFormatted: String = "",
        val newlyCreated: Boolean = false
) : Parcelable {

    /**
     * An empty argument never matches, so an empty email and an empty id give false; the
     * comparisons ignore case.
     */
    fun isCurrentUser(email: String, userId: String): Boolean {
        return (email.isNotEmpty() && this.email.equals(email, true)) ||
                (userId.isNotEmpty() && guid.equals(userId, true))
    }

    /**
     * Falls back to the raw phone when no formatted one is set.
     */
    fun phoneFormatted(): String {
        return phoneFormatted.ifEmpty { phone }
    }

    fun getContactNameWithYou(youText: String): String {
        return "${getContactName()} (${youText})"
    }

    val contactName: String
        @JvmName("contactName") get() = getContactName()

    /**
     * For example, only a first name of "Ann" gives "Ann", and two empty names give "".
     */
    fun getContactName(): String {
        return "$firstName $lastName".trim()
    }

    /**
     * The JvmName avoids a clash with the email property's getter. The result is empty unless
     * isValidEmail accepts the email.
     */
    @JvmName("getValidEmail")
    fun getEmail(): String {
        return if (email.isValidEmail()) email else ""
    }

    /**
     * True when either name part is empty, not only when both are.
     */
    fun isEmpty(): Boolean {
        return firstName.isEmpty() || lastName.isEmpty()
    }

    /**
     * Needs both the flag and a valid email.
     */
    fun isEmailContactEnabled() : Boolean {
        return enableEmailContact && getEmail().isNotEmpty()
    }

}
