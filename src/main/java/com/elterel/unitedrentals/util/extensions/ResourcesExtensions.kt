/*
 * Picks the date-and-time string when both parts exist, otherwise the fallback, or null when its
 * ID is 0.
 */
package com.elterel.unitedrentals.util.extensions

import android.content.res.Resources
import androidx.annotation.StringRes

fun Resources.getTextForOptionalDateTime(
    formattedTime: String?,
    formattedDate: String?,
    @StringRes textWithDateTime: Int,
    @StringRes textWithoutTimeDate: Int = 0,
) = if (formattedTime != null && formattedDate != null) {
    getString(textWithDateTime, formattedDate, formattedTime)
        .replace("am", "AM")
        .replace("pm", "PM")
} else if (textWithoutTimeDate != 0) {
    getString(textWithoutTimeDate)
} else {
    null
}
