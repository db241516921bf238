package com.elterel.unitedrentals.perf

import android.app.Application
import kotlinx.coroutines.CoroutineScope

/**
 * Entry point for LeakCanary retained-object detection. Currently a no-op.
 */
object LeakCanaryGate {

    /**
     * Ignores both arguments, so calling it has no effect on the application or scope.
     */
    fun start(application: Application, scope: CoroutineScope) {
        // No-op stub.
    }
}
