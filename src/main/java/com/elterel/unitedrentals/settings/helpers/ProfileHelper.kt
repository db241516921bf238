/*
 * Contract for formatting a phone number and combining first and last names into one name.
 */
package com.elterel.unitedrentals.settings.helpers

interface ProfileHelper {

    fun formatPhoneNumber(phoneNumber: String): String

    fun getFullName(firstName: String, lastName: String): String
}
