/*
 * Carries the mode, the email and optional context used to start the enter-email screen, with a
 * hand-written Parcelable implementation. writeToParcel and CREATOR must handle the fields in
 * exactly the same order and with the same types.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.os.Parcel
import android.os.Parcelable
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen

data class EnterEmailStartingFlow(
    val flow: EnterEmailStartingFlowEnum,
    val email: String,
    val sourceScreen: NavigationFlowSourceScreen? = null,
    val defaultAccountId: String? = null,
    val isDeepLink: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by name and read back with valueOf, which throws if the name is no
        // longer a constant.
        dest.writeString(flow.name)
        dest.writeString(email)
        // A 0/1 marker comes first, and the screen name is written only when the marker is 1.
        if (sourceScreen == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(sourceScreen.name)
        }
        // writeString accepts null, and readString returns it unchanged.
        dest.writeString(defaultAccountId)
        dest.writeInt(if (isDeepLink) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<EnterEmailStartingFlow> {
            override fun createFromParcel(parcel: Parcel): EnterEmailStartingFlow {
                return EnterEmailStartingFlow(
                    EnterEmailStartingFlowEnum.valueOf(
                        parcel.readString()!!
                    ),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        NavigationFlowSourceScreen.valueOf(parcel.readString()!!)
                    },
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EnterEmailStartingFlow?> {
                return arrayOfNulls(size)

            }
        }
    }
}
