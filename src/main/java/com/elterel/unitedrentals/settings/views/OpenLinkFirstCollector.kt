/*
 * Hands each emitted string, as a link, to the activity's openLinkInBrowser extension, once per
 * emission of the collected flow.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser

import kotlinx.coroutines.flow.FlowCollector

internal class OpenLinkFirstCollector(private val activity: MainActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.openLinkInBrowser(value)
    }
}
