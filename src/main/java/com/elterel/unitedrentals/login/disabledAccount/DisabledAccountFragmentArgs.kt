/*
 * Wraps the disabled-account destination's single argument, userEmail, and converts it to and from
 * a Bundle or a SavedStateHandle under the same key. Both readers reject a missing key and a null
 * value with an IllegalArgumentException, so a built instance always holds a non-null e-mail.
 */
package com.elterel.unitedrentals.login.disabledAccount

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Carries the required argument "userEmail" of the disabled-account destination.
 */
data class DisabledAccountFragmentArgs(
    val userEmail: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key must match the one the readers look up, "userEmail".
        result.putString("userEmail", this.userEmail)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("userEmail", this.userEmail)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DisabledAccountFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.setClassLoader(DisabledAccountFragmentArgs::class.java.classLoader)
            // A missing key and a key present with a null value are reported with different
            // messages. Both throw, because the argument has no default.
            if (!bundle.containsKey("userEmail")) {
                throw IllegalArgumentException("Required argument \"userEmail\" is missing and does not have an android:defaultValue")
            }
            val userEmail = bundle.getString("userEmail")
                ?: throw IllegalArgumentException("Argument \"userEmail\" is marked as non-null but was passed a null value.")
            return DisabledAccountFragmentArgs(userEmail)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DisabledAccountFragmentArgs {
            if (!savedStateHandle.contains("userEmail")) {
                throw IllegalArgumentException("Required argument \"userEmail\" is missing and does not have an android:defaultValue")
            }
            // A key stored with a non-String value or with null makes this call yield null, and
            // the elvis below turns that into an exception.
            val userEmail = savedStateHandle.get<String>("userEmail")
                ?: throw IllegalArgumentException("Argument \"userEmail\" is marked as non-null but was passed a null value")
            return DisabledAccountFragmentArgs(userEmail)
        }
    }
}
