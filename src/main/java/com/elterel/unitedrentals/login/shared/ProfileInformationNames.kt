/*
 * Parcelable holder of a profile's email, with name, surname, phone, alternate phone and id each
 * defaulting to an empty string.
 */
package com.elterel.unitedrentals.login.shared

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileInformationNames(
    val email: String,
    val name: String = "",
    val surname: String = "",
    val phone: String = "",
    val altPhone: String = "",
    val id: String = ""
) : Parcelable
