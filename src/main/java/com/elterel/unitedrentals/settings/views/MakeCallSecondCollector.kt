/*
 * Hands every string the collected flow emits to the activity's makeCall extension; it behaves the
 * same as MakeCallFirstCollector.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.makeCall

import kotlinx.coroutines.flow.FlowCollector

internal class MakeCallSecondCollector(
    private val activity: MainActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.makeCall(value)
    }
}
