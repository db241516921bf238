/*
 * Routes each emitted CallAndNavigateData to the activity's navigateToDirection extension, once
 * per emission of the collected flow.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.navigateToDirection

import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToDirectionCollector(
    private val activity: MainActivity
) : FlowCollector<CallAndNavigateData> {
    override suspend fun emit(value: CallAndNavigateData) {
        // The three fields are unpacked here and passed in latitude, longitude, address order.
        activity.navigateToDirection(value.latitude, value.longitude, value.address)
    }
}
