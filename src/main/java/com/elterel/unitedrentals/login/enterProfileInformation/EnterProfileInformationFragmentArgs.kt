/*
 * Holds the single required navigation argument, profileInfo, and converts it to and from a Bundle
 * or a SavedStateHandle under the key "profileInfo". When writing, the code checks at runtime
 * which of Parcelable or Serializable ProfileInformation implements and picks the matching put
 * call. If it implements neither, it throws UnsupportedOperationException. When reading, the key
 * must be present and its value non-null, or IllegalArgumentException is thrown. Because both
 * sides use the same key, a value written by toBundle or toSavedStateHandle reads back through
 * fromBundle or fromSavedStateHandle.
 */
package com.elterel.unitedrentals.login.enterProfileInformation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.elterel.unitedrentals.login.shared.ProfileInformation
import java.io.Serializable

data class EnterProfileInformationFragmentArgs(
  val profileInfo: ProfileInformation
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is always stored as a
    // Parcelable.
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

  /**
   * Uses the same key and the same branch order as toBundle, so fromSavedStateHandle can read back
   * whatever this writes.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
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
    fun fromBundle(bundle: Bundle): EnterProfileInformationFragmentArgs {
      // The class loader must be set before any read so the bundle can unmarshal
      // ProfileInformation, which is an app class and not a framework class.
      bundle.classLoader = EnterProfileInformationFragmentArgs::class.java.classLoader
      val __profileInfo : ProfileInformation?
      if (bundle.containsKey("profileInfo")) {
        if (Parcelable::class.java.isAssignableFrom(ProfileInformation::class.java) ||
            Serializable::class.java.isAssignableFrom(ProfileInformation::class.java)) {
          // The value is read untyped and then cast, so a value of another type under this key
          // fails here with ClassCastException.
          __profileInfo = bundle.get("profileInfo") as ProfileInformation?
        } else {
          throw UnsupportedOperationException(ProfileInformation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected apart from a missing key, and each case
        // gets its own message.
        if (__profileInfo == null) {
          throw IllegalArgumentException("Argument \"profileInfo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"profileInfo\" is missing and does not have an android:defaultValue")
      }
      return EnterProfileInformationFragmentArgs(__profileInfo)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        EnterProfileInformationFragmentArgs {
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
      return EnterProfileInformationFragmentArgs(__profileInfo)
    }
  }
}
