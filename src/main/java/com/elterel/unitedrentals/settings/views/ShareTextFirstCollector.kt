/*
 * Shares each emitted string through the activity's shareText extension, calling it once per
 * emission of the collected flow.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.shareText

import kotlinx.coroutines.flow.FlowCollector

internal class ShareTextFirstCollector(
    private val activity: MainActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.shareText(value)
    }
}
