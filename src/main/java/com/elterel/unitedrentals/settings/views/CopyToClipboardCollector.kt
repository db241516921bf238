/*
 * Sends each string the collected flow emits to the activity's copyToClipboard extension, so
 * copying happens on every emission.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.copyToClipboard

import kotlinx.coroutines.flow.FlowCollector

internal class CopyToClipboardCollector(
    private val activity: MainActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.copyToClipboard(value)
    }
}
