/*
 * Builds the navigation requests that leave the code-entry screen. Each companion factory wraps
 * its argument in a private NavDirections holder that pairs a fixed action id with a Bundle. That
 * Bundle is rebuilt every time `arguments` is read. For non-String arguments, the holder checks at
 * runtime whether the argument's declared class is Parcelable or Serializable to choose how to
 * store it, and throws if it is neither. Callers only ever see the NavDirections interface, which
 * they pass to a NavController.
 */
package com.elterel.unitedrentals.login.enterCode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.setPassword.SetPasswordArgument
import com.elterel.unitedrentals.login.shared.ProfileInformation
import java.io.Serializable

/**
 * The private constructor blocks instances, so the companion factories are the only way in.
 */
class EnterCodeFragmentDirections private constructor() {
    /**
     * The flow may be null, and being a data class, two holders with equal flows compare equal.
     */
    private data class BackToEmail(
        val flow: EnterEmailStartingFlow?
    ) : NavDirections {
        override val actionId = R.id.back_to_email

        override val arguments: Bundle
            /**
             * The warning is suppressed because each cast below runs only after the matching
             * isAssignableFrom check has passed.
             */
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // The check uses the declared class, not the value, so every call takes the same
                // branch. Parcelable is tested first, so a type implementing both interfaces goes
                // in as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                    // The nullable cast lets a null flow through, so the "flow" key is still
                    // written, with a null value.
                    result.putParcelable("flow", this.flow as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                    result.putSerializable("flow", this.flow as Serializable?)
                } else {
                    // This fires when `arguments` is read during navigation, not when the
                    // direction is created by backToEmail.
                    throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToResetPassword(
        val resetPasswordArg: SetPasswordArgument
    ) : NavDirections {
        override val actionId = R.id.navigate_to_reset_password

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
                    // Here the cast is non-null because resetPasswordArg can never be null.
                    result.putParcelable("resetPasswordArg", this.resetPasswordArg as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
                    // The key "resetPasswordArg" must match the name the destination reads it back
                    // under.
                    result.putSerializable("resetPasswordArg",
                            this.resetPasswordArg as Serializable)
                } else {
                    throw UnsupportedOperationException(SetPasswordArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToConfirmProfile(
        val profileInfo: ProfileInformation
    ) : NavDirections {
        override val actionId = R.id.navigate_to_confirm_profile

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Type selection and keys are identical to NavigateToCreateProfile; only the
                // action id differs.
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
    }

    private data class NavigateToCreateProfile(
        val profileInfo: ProfileInformation
    ) : NavDirections {
        /**
         * This is the same "profileInfo" payload as confirm-profile, but routed to a different
         * action.
         */
        override val actionId = R.id.navigate_to_create_profile

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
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
    }

    private data class NavigateToDisabledAccount(
        val userEmail: String
    ) : NavDirections {
        override val actionId = R.id.navigate_to_disabled_account

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // A String needs no Parcelable or Serializable check, so it is stored directly.
                result.putString("userEmail", this.userEmail)
                return result
            }
    }

    companion object {
        /**
         * The return type is NavDirections, which keeps the private holder classes hidden from
         * callers.
         */
        fun backToEmail(flow: EnterEmailStartingFlow?): NavDirections = BackToEmail(flow)

        fun navigateToResetPassword(resetPasswordArg: SetPasswordArgument): NavDirections =
                NavigateToResetPassword(resetPasswordArg)

        fun navigateToConfirmProfile(profileInfo: ProfileInformation): NavDirections =
                NavigateToConfirmProfile(profileInfo)

        fun navigateToCreateProfile(profileInfo: ProfileInformation): NavDirections =
                NavigateToCreateProfile(profileInfo)

        fun navigateToDisabledAccount(userEmail: String): NavDirections =
                NavigateToDisabledAccount(userEmail)
    }
}
