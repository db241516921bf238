/*
 * Supplies user-facing strings from Android resources through the given context.
 */
package com.elterel.unitedrentals.ors.textproviders

import android.content.Context
import com.elterel.unitedrentals.R

class ORSTextProvider(
    val context: Context
) {

    /**
     * Resolved again from resources on every access.
     */
    val defaultErrorMessage: String get() {
        return context.getString(R.string.error_message_generic)
    }

}
