package com.elterel.unitedrentals.login.setPassword

import android.os.Parcel
import android.os.Parcelable

import com.elterel.unitedrentals.login.enterEmail.NavigatePasswordEvent
import kotlinx.parcelize.parcelableCreator

/**
 * Argument object for passing data into the set password screen
 *
 * @param userEmail - User email for update password
 * @param isCreatePassword - boolean property to represent "Set Password" state
 * @param forgotPasswordProfile - forgot Password Profile record if user start flow from forgot password flow
 * @param showAcceptTerms - flag to show accept terms UI for in Set password
 * @param userPath - login path the user came from
 * **/
data class SetPasswordArgument(
    val userEmail: String,
    val isCreatePassword: Boolean,
    val forgotPasswordProfile: NavigatePasswordEvent? = null,
    val showAcceptTerms: Boolean,
    val userPath: UserLoginPath
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change there must be
     * mirrored here. readString()!! relies on userEmail and the path name never being written as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcelableCreator<NavigatePasswordEvent>().createFromParcel(parcel),
        parcel.readInt() != 0,
        UserLoginPath.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userEmail)
        parcel.writeInt(if (isCreatePassword) 1 else 0)
        // A 0/1 presence flag precedes the profile so the reader knows whether a nested
        // NavigatePasswordEvent follows.
        if (forgotPasswordProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            forgotPasswordProfile.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (showAcceptTerms) 1 else 0)
        // Written by enum name, so renaming a UserLoginPath constant makes valueOf throw when
        // reading back older parcels.
        parcel.writeString(userPath.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SetPasswordArgument> {
        override fun createFromParcel(parcel: Parcel): SetPasswordArgument {
            return SetPasswordArgument(parcel)
        }

        override fun newArray(size: Int): Array<SetPasswordArgument?> {
            return arrayOfNulls(size)
        }
    }
}
