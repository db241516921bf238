/*
 * Carries the optional starting flow argument for the email screen and converts it to and from a
 * Bundle or SavedStateHandle under the key "flow". Each direction picks Parcelable or Serializable
 * by checking the flow type's class at runtime, Parcelable first. Writing and reading must agree
 * on that key; a missing key reads back as null, matching the constructor default.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class EnterEmailFragmentArgs(
    val flow: EnterEmailStartingFlow? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If the flow type is neither Parcelable nor Serializable, nothing is written, so
        // fromBundle later sees no key and returns null.
        if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
            // A null flow is stored as an explicit null, so the key still exists on read-back and
            // reads as null.
            result.putParcelable("flow", this.flow as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
            result.putSerializable("flow", this.flow as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
            result.set("flow", this.flow as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
            result.set("flow", this.flow as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterEmailFragmentArgs {
            // Bundles unparcel with this loader; without the app's class loader a custom
            // Parcelable flow can fail with ClassNotFoundException.
            bundle.classLoader = EnterEmailFragmentArgs::class.java.classLoader
            val flow : EnterEmailStartingFlow?
            if (bundle.containsKey("flow")) {
                // Throws only when the key is present but the type can be stored neither way,
                // while toBundle skips such a type without throwing.
                if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                    flow = bundle.get("flow") as EnterEmailStartingFlow?
                } else {
                    throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                flow = null
            }
            return EnterEmailFragmentArgs(flow)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnterEmailFragmentArgs {
            val flow : EnterEmailStartingFlow?
            if (savedStateHandle.contains("flow")) {
                if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                    // A key set to null yields null here, the same as a missing key.
                    flow = savedStateHandle.get<EnterEmailStartingFlow?>("flow")
                } else {
                    throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                flow = null
            }
            return EnterEmailFragmentArgs(flow)
        }
    }
}
