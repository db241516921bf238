/*
 * Carries an email and an optional forgot-password event to the code screen, written to and read
 * from a Parcel by hand.
 */
package com.elterel.unitedrentals.login.enterCode

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.login.enterEmail.NavigatePasswordEvent
import kotlinx.parcelize.parcelableCreator

data class NavigateToCodeArgument(
    val email: String,
    val forgotPasswordProfile: NavigatePasswordEvent? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let {
            if (it != 0) {
                parcelableCreator<NavigatePasswordEvent>().createFromParcel(parcel)
            } else {
                null
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        // The layout is the email, then an int flag, then the event's own fields only when the
        // flag is 1; a null event writes just the email and 0, and the private constructor reads
        // back in the same order.
        if (forgotPasswordProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            forgotPasswordProfile.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavigateToCodeArgument> {
        override fun createFromParcel(parcel: Parcel): NavigateToCodeArgument {
            return NavigateToCodeArgument(parcel)
        }

        override fun newArray(size: Int): Array<NavigateToCodeArgument?> {
            return arrayOfNulls(size)
        }
    }
}
