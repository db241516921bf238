/*
 * Builds navigation directions out of the link-account screen: one to enter email with an optional
 * EnterEmailStartingFlow, and one to create an account with no arguments.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import java.io.Serializable

class LinkAccountFragmentDirections private constructor() {
  companion object {
    fun navigateToEnterEmail(flow: EnterEmailStartingFlow? = null): NavDirections =
        NavigateToEnterEmail(flow)

    fun navigateToCreateAccount(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_create_account)
  }

  private data class NavigateToEnterEmail(
    val flow: EnterEmailStartingFlow? = null
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_enter_email

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The flow is put under the key flow only if EnterEmailStartingFlow is Parcelable or
        // Serializable. If it is neither, an empty Bundle is returned without an exception, unlike
        // LinkAccountFragmentArgs, which throws in that case.
        if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
          result.putSerializable("flow", this.flow as Serializable?)
        }
        return result
      }
  }
}
