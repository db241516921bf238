/*
 * Passes each emitted string to the activity's makeCall extension, which therefore runs once per
 * emission of the collected flow.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.makeCall

import kotlinx.coroutines.flow.FlowCollector

internal class MakeCallFirstCollector(
    private val activity: MainActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.makeCall(value)
    }
}
