/*
 * Builds NavDirections for the two actions leaving the confirm-profile screen: back to the email
 * step with an optional flow, and on to password creation with a required argument. The private
 * constructor and private classes make the companion factories the only way to obtain them from
 * outside. Each direction packs its argument into a new Bundle every time arguments is read.
 */
package com.elterel.unitedrentals.login.confirmProfile

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.setPassword.SetPasswordArgument

import java.io.Serializable

class ConfirmProfileFragmentDirections private constructor() {
    /**
     * As a data class, two instances with equal flow values compare equal.
     */
    private data class BackToEmail(
        val flow: EnterEmailStartingFlow?
    ) : NavDirections {
        override val actionId: Int = R.id.back_to_email

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                    // The nullable cast lets a null flow be stored under "flow", unlike the
                    // required argument of NavigateToCreatePassword.
                    result.putParcelable("flow", this.flow as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                    result.putSerializable("flow", this.flow as Serializable?)
                } else {
                    throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class NavigateToCreatePassword(
        val resetPasswordArg: SetPasswordArgument
    ) : NavDirections {
        override val actionId: Int = R.id.navigate_to_create_password

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
                    // A non-null cast is used here, because resetPasswordArg cannot be null.
                    result.putParcelable("resetPasswordArg", this.resetPasswordArg as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
                    result.putSerializable("resetPasswordArg", this.resetPasswordArg as Serializable)
                } else {
                    throw UnsupportedOperationException(SetPasswordArgument::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface type, so callers never see the private class.
         */
        fun backToEmail(flow: EnterEmailStartingFlow?): NavDirections = 
                BackToEmail(flow)

        fun navigateToCreatePassword(resetPasswordArg: SetPasswordArgument): NavDirections = 
                NavigateToCreatePassword(resetPasswordArg)
    }
}
