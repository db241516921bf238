/*
 * Turns logout requests into SessionExpiredEvent publications. It first clears any replayed
 * terms-required event, then lets only one request through per one-second window.
 */
package com.elterel.unitedrentals.shared

import com.elterel.unitedrentals.bus.token.SessionExpiredEventBus
import com.elterel.unitedrentals.data.token.SessionExpiredEvent
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.util.DebugLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implementation of [LogoutDelegate] that publishes logout events
 * to [SessionExpiredEventBus].
 *
 * Include logout reason in event.
 * Use atomic flag to prevent simultaneous logout
 * Use a fixed cooldown before the next logout is accepted
 */
class BusLogoutDelegate(
    private val bus: SessionExpiredEventBus,
    private val termsRequiredBus: TermsRequiredBus
) : LogoutDelegate {

    private val pendingLogout = AtomicBoolean(false)

    @OptIn(DelicateCoroutinesApi::class)
    override fun onLogout(logoutReason: LogoutReason) {
        // The clear below runs even when the logout itself is blocked.
        DebugLogger.d("LogoutDebug", "BusLogoutDelegate.onLogout() called with reason: $logoutReason")

        // Clear TermsRequiredBus replay cache
        termsRequiredBus.clear()

        // compareAndSet lets exactly one concurrent caller publish. The flag stays true until the
        // delayed reset, so later calls within the cooldown are dropped, not queued.
        if (pendingLogout.compareAndSet(false, true)) {
            DebugLogger.d("LogoutDebug", "BusLogoutDelegate.onLogout() - Publishing logout event")
            bus.publish(
                SessionExpiredEvent(
                    logoutReason = logoutReason,
                    consumed = false
                )
            )

            // The reset runs on GlobalScope, so no caller's scope can cancel it, and the flag is
            // released about 1,000 ms after publishing.
            GlobalScope.launch {
                delay(1_000)
                pendingLogout.set(false)
                DebugLogger.d("LogoutDebug", "BusLogoutDelegate.onLogout() - Cooldown expired, ready for next logout")
            }
        } else {
            // A second call arriving, for example, 500 ms after the first ends up here and
            // publishes nothing.
            DebugLogger.d("LogoutDebug", "BusLogoutDelegate.onLogout() - BLOCKED: Logout already in progress")
        }
    }
}
