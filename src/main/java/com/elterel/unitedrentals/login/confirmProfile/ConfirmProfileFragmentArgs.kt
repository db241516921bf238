/*
 * Holds the required profileInfo argument for the confirm-profile screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "profileInfo". Writing picks the Parcelable or
 * Serializable form by checking at run time which interface ProfileInformation implements. Reading
 * accepts either form and rejects a missing key or a null value with IllegalArgumentException.
 * Writers and readers must share the key for a round trip to succeed.
 */
package com.elterel.unitedrentals.login.confirmProfile

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.elterel.unitedrentals.login.shared.ProfileInformation

import java.io.Serializable

data class ConfirmProfileFragmentArgs(
    val profileInfo: ProfileInformation
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. A type implementing neither makes this throw UnsupportedOperationException
        // instead of returning an empty Bundle.
        if (Parcelable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
            result.putParcelable("profileInfo", this.profileInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
            result.putSerializable("profileInfo", this.profileInfo as Serializable)
        } else {
            throw UnsupportedOperationException(ProfileInformation::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
            // The same key as in toBundle, so fromSavedStateHandle reads back what this writes.
            result.set("profileInfo", this.profileInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
            result.set("profileInfo", this.profileInfo as Serializable)
        } else {
            throw UnsupportedOperationException(ProfileInformation::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmProfileFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal ProfileInformation, which the
            // default loader may not be able to find.
            bundle.setClassLoader(ConfirmProfileFragmentArgs::class.java.classLoader)
            val __profileInfo : ProfileInformation?
            if (bundle.containsKey("profileInfo")) {
                if (Parcelable::class.java.isAssignableFrom(ProfileInformation::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
                    // get returns the stored object whichever way it was written. The nullable
                    // cast lets a null value through to the check below, while a value of another
                    // type throws ClassCastException here.
                    __profileInfo = bundle.get("profileInfo") as ProfileInformation?
                } else {
                    throw UnsupportedOperationException(ProfileInformation::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the property is
                // non-null.
                if (__profileInfo == null) {
                    throw IllegalArgumentException("Argument \"profileInfo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"profileInfo\" is missing and does not have an android:defaultValue")
            }
            // Every path that reaches this line has a non-null __profileInfo.
            return ConfirmProfileFragmentArgs(__profileInfo)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfirmProfileFragmentArgs {
            val __profileInfo : ProfileInformation?
            if (savedStateHandle.contains("profileInfo")) {
                if (Parcelable::class.java.isAssignableFrom(ProfileInformation::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
                    __profileInfo = savedStateHandle.get<ProfileInformation?>("profileInfo")
                } else {
                    throw UnsupportedOperationException(ProfileInformation::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__profileInfo == null) {
                    throw IllegalArgumentException("Argument \"profileInfo\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"profileInfo\" is missing and does not have an android:defaultValue")
            }
            return ConfirmProfileFragmentArgs(__profileInfo)
        }
    }
}
