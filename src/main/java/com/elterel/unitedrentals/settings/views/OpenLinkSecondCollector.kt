/*
 * Passes every string the collected flow emits to openLinkInBrowser on the activity; it behaves
 * the same as OpenLinkFirstCollector.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser

import kotlinx.coroutines.flow.FlowCollector

internal class OpenLinkSecondCollector(
    private val activity: MainActivity
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        activity.openLinkInBrowser(value)
    }
}
