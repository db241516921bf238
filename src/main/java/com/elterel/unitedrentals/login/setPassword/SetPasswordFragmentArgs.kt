/*
 * Converts the set-password screen's single argument between a SetPasswordArgument value and the
 * Bundle or SavedStateHandle forms used by navigation, always under the key "resetPasswordArg".
 * The two writers store it as Parcelable if the class implements that, else as Serializable, else
 * they throw. The two readers look up the same key and cast the stored value back. A missing key
 * or a null value makes either reader throw IllegalArgumentException instead of returning args.
 * SetPasswordArgument implements Parcelable, so the Parcelable branch is the one used.
 */
package com.elterel.unitedrentals.login.setPassword

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

data class SetPasswordFragmentArgs(
    val resetPasswordArg: SetPasswordArgument
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the class, not on the instance, so the same branch is chosen on
        // every call for a given build.
        if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
            result.putParcelable("resetPasswordArg", this.resetPasswordArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
            result.putSerializable("resetPasswordArg", this.resetPasswordArg as Serializable)
        } else {
            throw UnsupportedOperationException(
                    SetPasswordArgument::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
            // Uses the same key and storage form as toBundle, so either reader can read what
            // either writer stores.
            result.set("resetPasswordArg", this.resetPasswordArg as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
            result.set("resetPasswordArg", this.resetPasswordArg as Serializable)
        } else {
            throw UnsupportedOperationException(
                    SetPasswordArgument::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetPasswordFragmentArgs {
            // The class loader must be set before reading so the Bundle can rebuild the
            // SetPasswordArgument from parcelled data, not only from in-memory values.
            bundle.setClassLoader(SetPasswordFragmentArgs::class.java.getClassLoader())
            val __resetPasswordArg : SetPasswordArgument?
            if (bundle.containsKey("resetPasswordArg")) {
                if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java) ||
                        Serializable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
                    // Both storage forms are read back with the same get-and-cast, so this branch
                    // does not need to know which writer branch was used.
                    __resetPasswordArg = bundle.get("resetPasswordArg") as SetPasswordArgument?
                } else {
                    throw UnsupportedOperationException(
                            SetPasswordArgument::class.java.getName() +
                                    " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null is still rejected, because the argument is
                // non-null in the constructor.
                if (__resetPasswordArg == null) {
                    throw IllegalArgumentException("Argument \"resetPasswordArg\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resetPasswordArg\" is missing and does not have an android:defaultValue")
            }
            return SetPasswordFragmentArgs(__resetPasswordArg)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SetPasswordFragmentArgs {
            // The same checks as fromBundle, but no class loader step is done, since
            // SavedStateHandle holds the value without a Bundle.
            val __resetPasswordArg : SetPasswordArgument?
            if (savedStateHandle.contains("resetPasswordArg")) {
                if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java) ||
                        Serializable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
                    __resetPasswordArg =
                            savedStateHandle.get<SetPasswordArgument?>("resetPasswordArg")
                } else {
                    throw UnsupportedOperationException(
                            SetPasswordArgument::class.java.getName() +
                                    " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__resetPasswordArg == null) {
                    throw IllegalArgumentException("Argument \"resetPasswordArg\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resetPasswordArg\" is missing and does not have an android:defaultValue")
            }
            return SetPasswordFragmentArgs(__resetPasswordArg)
        }
    }
}
