/*
 * Places a phone call to the given number through the activity's makeCall extension.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.makeCall

internal suspend fun callPhoneNumber(activity: MainActivity, phoneNumber: String) {
    activity.makeCall(phoneNumber)
}
