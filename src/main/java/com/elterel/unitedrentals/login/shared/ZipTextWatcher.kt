/*
 * Contract for ZIP watchers exposing rebuilt text with cursor, a mask text event, and their
 * pattern.
 */
package com.elterel.unitedrentals.login.shared

import android.text.TextWatcher
import com.elterel.unitedrentals.base.SingleLiveEvent

interface ZipTextWatcher : TextWatcher {

    val updateTextEvent: SingleLiveEvent<Pair<String, Int>>
    val updateMaskTextEvent: SingleLiveEvent<String>
    val zipPattern: String
}
