/*
 * Builds the two NavDirections objects this screen can navigate with: the back_to_email action,
 * which carries an optional flow value, and the navigate_to_create_password action, which carries
 * a required argument. Each private data class pairs an R.id action with a Bundle that is rebuilt
 * every time arguments is read. The type of entry is chosen by runtime Parcelable or Serializable
 * checks, and it throws if the argument type implements neither. Callers can reach these classes
 * only through the companion factory functions.
 */
package com.elterel.unitedrentals.login.enterProfileInformation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.setPassword.SetPasswordArgument
import java.io.Serializable

class EnterProfileInformationFragmentDirections private constructor() {
  private data class BackToEmail(
    val flow: EnterEmailStartingFlow?
  ) : NavDirections {
    override val actionId: Int = R.id.back_to_email

    @Suppress("CHECKRESULT")
    override val arguments: Bundle
      get() {
        // flow is nullable, and the nullable casts let a null flow be stored under "flow" instead
        // of failing.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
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

    @Suppress("CHECKRESULT")
    override val arguments: Bundle
      get() {
        // resetPasswordArg is non-null, so the non-null casts here cannot receive null.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SetPasswordArgument::class.java)) {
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
     * Because these are data classes, two directions built from equal arguments compare equal.
     */
    fun backToEmail(flow: EnterEmailStartingFlow?): NavDirections = BackToEmail(flow)

    fun navigateToCreatePassword(resetPasswordArg: SetPasswordArgument): NavDirections =
        NavigateToCreatePassword(resetPasswordArg)
  }
}
