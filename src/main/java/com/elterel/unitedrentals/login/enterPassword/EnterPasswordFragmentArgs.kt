/*
 * Converts the password-screen navigation argument between an EnterPasswordFragmentArgs and either
 * a Bundle or a SavedStateHandle, always under the key "passwordNavigationEvent". toBundle and
 * toSavedStateHandle write the NavigatePasswordEvent. fromBundle and fromSavedStateHandle read it
 * back and reject a missing key or a null value with IllegalArgumentException. Writers and readers
 * must use the same key string, or a round trip fails on the missing-key check.
 */
package com.elterel.unitedrentals.login.enterPassword

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.elterel.unitedrentals.login.enterEmail.NavigatePasswordEvent
import java.io.Serializable

/**
 * Holds the single required argument, typed non-null, so every reader must find a value under the
 * key before it can build an instance.
 */
data class EnterPasswordFragmentArgs(
    val passwordNavigationEvent: NavigatePasswordEvent,
) : NavArgs {
    /**
     * NavigatePasswordEvent implements Parcelable, so the first branch runs and the event is
     * stored with putParcelable under the key that fromBundle looks up.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
    
        if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
            result.putParcelable("passwordNavigationEvent", this.passwordNavigationEvent as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
            result.putSerializable("passwordNavigationEvent", this.passwordNavigationEvent as Serializable)
        } else {
            throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
    
        return result
    }

    /**
     * Mirrors toBundle, but fills a SavedStateHandle so a view model can receive the argument
     * without going through a Bundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
    
        if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
            result.set("passwordNavigationEvent", this.passwordNavigationEvent as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
            result.set("passwordNavigationEvent", this.passwordNavigationEvent as Serializable)
        } else {
            throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
    
        return result
    }


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EnterPasswordFragmentArgs {
            // Setting the class loader lets the Bundle rebuild the parcelled NavigatePasswordEvent
            // from the app's own classes when the value is read.
            bundle.classLoader = EnterPasswordFragmentArgs::class.java.classLoader
            val __passwordNavigationEvent : NavigatePasswordEvent?
            if (bundle.containsKey("passwordNavigationEvent")) {
                if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java) || Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
                    // The untyped get is cast to the nullable event type, so a value of another
                    // type stored under this key fails here with ClassCastException.
                    __passwordNavigationEvent = bundle.get("passwordNavigationEvent") as NavigatePasswordEvent?
                } else {
                    throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the constructor needs
                // a non-null event.
                if (__passwordNavigationEvent == null) {
                    throw IllegalArgumentException("Argument \"passwordNavigationEvent\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default value, so an absent key is treated as an error
                // rather than filled with a fallback.
                throw IllegalArgumentException("Required argument \"passwordNavigationEvent\" is missing and does not have an android:defaultValue")
            }
            return EnterPasswordFragmentArgs(passwordNavigationEvent = __passwordNavigationEvent)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnterPasswordFragmentArgs {
            val __passwordNavigationEvent : NavigatePasswordEvent?
            if (savedStateHandle.contains("passwordNavigationEvent")) {
                if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java) || Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
                    // Reads the value through the handle's typed get, then applies the same null
                    // and missing-key checks as fromBundle.
                    __passwordNavigationEvent = savedStateHandle.get<NavigatePasswordEvent?>("passwordNavigationEvent")
                } else {
                    throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__passwordNavigationEvent == null) {
                    throw IllegalArgumentException("Argument \"passwordNavigationEvent\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"passwordNavigationEvent\" is missing and does not have an android:defaultValue")
            }
            return EnterPasswordFragmentArgs(passwordNavigationEvent = __passwordNavigationEvent)
        }
    }

}
