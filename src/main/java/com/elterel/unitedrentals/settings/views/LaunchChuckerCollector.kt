/*
 * Opens the Chucker network-inspector screen from the activity each time the collected flow emits;
 * the emitted Unit carries no data.
 */
package com.elterel.unitedrentals.settings.views

import com.chuckerteam.chucker.api.Chucker
import com.elterel.unitedrentals.main.MainActivity

import kotlin.Unit

import kotlinx.coroutines.flow.FlowCollector

internal class LaunchChuckerCollector(
    private val activity: MainActivity
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.startActivity(Chucker.getLaunchIntent(activity))
    }
}
