/*
 * Moves the single nullable sourceScreen argument between this args object and either a Bundle or
 * a SavedStateHandle, in both directions, always under the key sourceScreen. Each direction checks
 * at runtime whether LinkAccountFlowArgument is Parcelable or Serializable, and throws
 * UnsupportedOperationException if it is neither. Reading requires the key to be present, but its
 * value may be null. So a value written with toBundle or toSavedStateHandle reads back through the
 * matching from method, null included.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class LinkAccountFragmentArgs(
    val sourceScreen: LinkAccountFlowArgument?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // LinkAccountFlowArgument is declared Parcelable, so this branch is the one taken, and the
        // Serializable and exception branches are not reached with the type as declared.
        if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
            // A null sourceScreen is still stored under the key, so fromBundle finds the key and
            // returns args whose sourceScreen is null instead of throwing.
            result.putParcelable("sourceScreen", this.sourceScreen as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
            result.putSerializable("sourceScreen", this.sourceScreen as Serializable?)
        } else {
            throw UnsupportedOperationException(LinkAccountFlowArgument::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
            // The key matches the one fromSavedStateHandle reads, and a null value still marks the
            // key as present.
            result.set("sourceScreen", this.sourceScreen as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
            result.set("sourceScreen", this.sourceScreen as Serializable?)
        } else {
            throw UnsupportedOperationException(LinkAccountFlowArgument::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LinkAccountFragmentArgs {
            // Setting the class loader before reading lets the Bundle find the
            // LinkAccountFlowArgument class when it unparcels the stored value.
            bundle.setClassLoader(LinkAccountFragmentArgs::class.java.classLoader)
            val __sourceScreen : LinkAccountFlowArgument?
            if (bundle.containsKey("sourceScreen")) {
                if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java) ||
                        Serializable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
                    // The value is cast back to the concrete type, so a value of any other type
                    // under this key would throw ClassCastException here.
                    __sourceScreen = bundle.get("sourceScreen") as LinkAccountFlowArgument?
                } else {
                    throw UnsupportedOperationException(LinkAccountFlowArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
            }
            return LinkAccountFragmentArgs(__sourceScreen)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LinkAccountFragmentArgs {
            val __sourceScreen : LinkAccountFlowArgument?
            if (savedStateHandle.contains("sourceScreen")) {
                if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java) ||
                        Serializable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
                    __sourceScreen = savedStateHandle.get<LinkAccountFlowArgument?>("sourceScreen")
                } else {
                    throw UnsupportedOperationException(LinkAccountFlowArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceScreen\" is missing and does not have an android:defaultValue")
            }
            return LinkAccountFragmentArgs(__sourceScreen)
        }
    }
}
