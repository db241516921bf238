/*
 * Builds the navigation action that returns to email entry, carrying an optional
 * EnterEmailStartingFlow under the "flow" key. Callers get it only through the companion factory,
 * and each read of arguments builds a new Bundle.
 */
package com.elterel.unitedrentals.login.disabledAccount

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import java.io.Serializable

class DisabledAccountFragmentDirections private constructor() {
    private data class BackToEmail(val flow: EnterEmailStartingFlow?) : NavDirections {
        override val actionId get() = R.id.back_to_email

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle get() {
            val result = Bundle()
            // The check looks at the class, not the value, so a null flow is still stored, in
            // whichever branch the type selects.
            if (Parcelable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                result.putParcelable("flow", this.flow as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(EnterEmailStartingFlow::class.java)) {
                result.putSerializable("flow", this.flow as Serializable?)
            } else {
                // Reached only if the flow type is neither Parcelable nor Serializable, and then
                // no Bundle is returned.
                throw UnsupportedOperationException(EnterEmailStartingFlow::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun backToEmail(flow: EnterEmailStartingFlow?): NavDirections = BackToEmail(flow)
    }
}
