package com.elterel.unitedrentals.perf

import android.view.View
import android.view.Window
import androidx.lifecycle.LifecycleOwner

/**
 * Entry points for JankStats frame tracking. Both hooks are currently no-ops.
 */
object JankStatsGate {

    /**
     * Installs JankStats for [window]'s decor view, scoped to [lifecycleOwner].
     */
    fun install(window: Window, lifecycleOwner: LifecycleOwner) {
        // No-op stub.
    }

    /**
     * Pushes [screen] onto the view-hierarchy state holder.
     */
    fun pushScreenState(view: View, screen: String) {
        // No-op stub.
    }
}
