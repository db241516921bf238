/*
 * Builds the navigation actions the email screen can fire, each pairing a fixed action id with an
 * argument Bundle built on demand. The action classes are private, so callers get them only
 * through the companion factories as plain NavDirections. Argument types are stored as Parcelable
 * or Serializable after a runtime class check; the password and code actions throw
 * UnsupportedOperationException if neither fits, while the string argument needs no check.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterCode.NavigateToCodeArgument
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFlowArgument
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only its companion factories are
 * used.
 */
class EnterEmailFragmentDirections private constructor() {
    private data class NavigateToPassword(
        val passwordNavigationEvent: NavigatePasswordEvent
    ) : NavDirections {
        /**
         * Action ids come from the generated R class and must match the action ids in the
         * navigation graph.
         */
        override val actionId: Int = R.id.navigate_to_password

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // The getter runs on every read of arguments, so each read builds a new Bundle.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
                    result.putParcelable("passwordNavigationEvent", this.passwordNavigationEvent as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
                    result.putSerializable("passwordNavigationEvent", this.passwordNavigationEvent as
                            Serializable)
                } else {
                    // Reached only if the event type is neither Parcelable nor Serializable; the
                    // error surfaces when navigation reads arguments, not when the action is
                    // created.
                    throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToCode(
        val argument: NavigateToCodeArgument
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_code

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
                    result.putParcelable("argument", this.argument as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
                    result.putSerializable("argument", this.argument as Serializable)
                } else {
                    throw UnsupportedOperationException(NavigateToCodeArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToDisabledAccount(
        val userEmail: String
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_disabled_account

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A plain String goes in directly with putString, so this action has no type check
                // and cannot throw.
                result.putString("userEmail", this.userEmail)
                return result
            }
    }

    private data class NavigateToLinkRentalAccount(
        val sourceScreen: LinkAccountFlowArgument?
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_link_rental_account

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
                    // sourceScreen may be null; the nullable cast stores an explicit null under
                    // the key.
                    result.putParcelable("sourceScreen", this.sourceScreen as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
                    result.putSerializable("sourceScreen", this.sourceScreen as Serializable?)
                } else {
                    throw UnsupportedOperationException(LinkAccountFlowArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Each factory only wraps its argument; no Bundle is built until arguments is read.
         */
        fun navigateToPassword(passwordNavigationEvent: NavigatePasswordEvent): NavDirections =
                NavigateToPassword(passwordNavigationEvent)

        fun navigateToCode(argument: NavigateToCodeArgument): NavDirections =
                NavigateToCode(argument)

        fun navigateToDisabledAccount(userEmail: String): NavDirections =
                NavigateToDisabledAccount(userEmail)

        fun navigateToLinkRentalAccount(sourceScreen: LinkAccountFlowArgument?):
                NavDirections = NavigateToLinkRentalAccount(sourceScreen)
    }
}
