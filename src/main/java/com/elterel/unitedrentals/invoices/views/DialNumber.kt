/*
 * Passes a phone number to the activity's makeCall extension to place a call.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.makeCall

internal fun dialNumber(mainActivity: MainActivity, num: String) {
    mainActivity.makeCall(num)
}
