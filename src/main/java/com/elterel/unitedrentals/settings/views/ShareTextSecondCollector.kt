/*
 * Passes every string the collected flow emits to shareText on the activity; it behaves the same
 * as ShareTextFirstCollector.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.shareText

import kotlinx.coroutines.flow.FlowCollector

internal class ShareTextSecondCollector(
    private val activity: MainActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.shareText(value)
    }
}
