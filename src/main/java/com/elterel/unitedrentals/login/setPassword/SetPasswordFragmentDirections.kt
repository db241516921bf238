/*
 * Builds the navigation actions that leave the set-password screen, each as a NavDirections object
 * that pairs an action id from R.id with a Bundle holding its one argument. The class and its four
 * data classes are private, so callers use only the companion factory functions and get back the
 * NavDirections interface. Every read of arguments creates a new Bundle. It checks at run time
 * whether the argument's type implements Parcelable or Serializable and stores the value under a
 * fixed key. If the type is neither, reading arguments throws UnsupportedOperationException rather
 * than failing at construction.
 */
package com.elterel.unitedrentals.login.setPassword

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.NavigatePasswordEvent
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFlowArgument
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * reachable.
 */
class SetPasswordFragmentDirections private constructor() {
  companion object {
    /**
     * A null flow is accepted and later stored as a null Bundle entry.
     */
    fun backToEmail(flow: EnterEmailStartingFlow?): NavDirections = BackToEmail(flow)

    fun navigateToLinkRentalAccount(sourceScreen: LinkAccountFlowArgument?): NavDirections =
        NavigateToLinkRentalAccount(sourceScreen)

    fun navigateToEnterPassword(passwordNavigationEvent: NavigatePasswordEvent): NavDirections =
        NavigateToEnterPassword(passwordNavigationEvent)

    fun declineTermsToEnterPassword(passwordNavigationEvent: NavigatePasswordEvent): NavDirections
        = DeclineTermsToEnterPassword(passwordNavigationEvent)
  }

  /**
   * Being a data class, two BackToEmail instances with equal flow values compare equal and share a
   * hash code.
   */
  private data class BackToEmail(
    public val flow: EnterEmailStartingFlow?
  ) : NavDirections {
    override val actionId: Int = R.id.back_to_email

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is tested first, so a type implementing both interfaces is stored with
      // putParcelable under the key "flow".
      if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
        // With a null flow the nullable cast succeeds and the Bundle holds a null value for
        // "flow".
        result.putParcelable("flow", this.flow as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
        result.putSerializable("flow", this.flow as Serializable?)
      } else {
        // An enum type never reaches this branch, since every Java enum implements Serializable
        // and is handled by putSerializable above.
        throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * This has the same Bundle logic as BackToEmail, but for a nullable LinkAccountFlowArgument
   * under the key "sourceScreen".
   */
  private data class NavigateToLinkRentalAccount(
    public val sourceScreen: LinkAccountFlowArgument?
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_link_rental_account

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(LinkAccountFlowArgument::class.java)) {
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

  /**
   * The argument is non-null here, so the casts below use non-nullable Parcelable and Serializable
   * types.
   */
  private data class NavigateToEnterPassword(
    public val passwordNavigationEvent: NavigatePasswordEvent
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_enter_password

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
        result.putParcelable("passwordNavigationEvent", this.passwordNavigationEvent as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
        result.putSerializable("passwordNavigationEvent", this.passwordNavigationEvent as
            Serializable)
      } else {
        throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * This builds the same Bundle as NavigateToEnterPassword, with the same key and value, and
   * differs only in actionId.
   */
  private data class DeclineTermsToEnterPassword(
    public val passwordNavigationEvent: NavigatePasswordEvent
  ) : NavDirections {
    override val actionId: Int = R.id.decline_terms_to_enter_password

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
        result.putParcelable("passwordNavigationEvent", this.passwordNavigationEvent as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(NavigatePasswordEvent::class.java)) {
        result.putSerializable("passwordNavigationEvent", this.passwordNavigationEvent as
            Serializable)
      } else {
        throw UnsupportedOperationException(NavigatePasswordEvent::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }
}
