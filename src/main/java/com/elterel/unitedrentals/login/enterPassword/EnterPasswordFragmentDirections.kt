/*
 * Builds the NavDirections for the three navigation actions that leave the password-entry screen,
 * each pairing an action id from R.id with a Bundle that holds one argument under a fixed key.
 * Callers get these only through the companion factories. The private data classes keep the
 * argument and rebuild the Bundle every time arguments is read.
 */
package com.elterel.unitedrentals.login.enterPassword

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterCode.NavigateToCodeArgument
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFlowArgument
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class EnterPasswordFragmentDirections private constructor() {
  private data class NavigateToCode(
    val argument: NavigateToCodeArgument
  ) : NavDirections {
    /**
     * Being a data class, two NavigateToCode values with equal arguments compare equal.
     */
    override val actionId: Int = R.id.navigate_to_code

    /**
     * A fresh Bundle is created on every read, so callers can change it without affecting later
     * reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check uses the declared class, so for a given type the same branch runs every time.
        // Parcelable is tried before Serializable. If the type implements neither, reading
        // arguments throws, but constructing the object does not.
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

  private data class BackToEmail(
    val flow: EnterEmailStartingFlow
  ) : NavDirections {
    override val actionId: Int = R.id.back_to_email

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The value is stored under the key "flow".
        if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
          result.putSerializable("flow", this.flow as Serializable)
        } else {
          throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class NavigateToLinkRentalAccount(
    val sourceScreen: LinkAccountFlowArgument?
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_link_rental_account

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
          // The nullable cast lets a null sourceScreen be stored as null rather than failing the
          // cast.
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
     * The declared return type is NavDirections, so callers never see the private classes.
     */
    fun navigateToCode(argument: NavigateToCodeArgument): NavDirections =
        NavigateToCode(argument)

    fun backToEmail(flow: EnterEmailStartingFlow): NavDirections = BackToEmail(flow)

    fun navigateToLinkRentalAccount(sourceScreen: LinkAccountFlowArgument?): NavDirections =
        NavigateToLinkRentalAccount(sourceScreen)
  }
}
