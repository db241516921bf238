/*
 * Wraps another AnalyticsEngine so that each call is launched as a coroutine, and the caller
 * returns before the wrapped engine runs. Every method goes through executeInBackground, which
 * gets a live scope from getActiveScope under a lock. Exceptions from the wrapped engine are
 * logged through sharedLogger instead of being rethrown.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BackgroundAnalyticsEngine(
    private val wrappedEngine: AnalyticsEngine,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val sharedLogger: SharedLogger
) : AnalyticsEngine {

    /**
     * This is mutable so that getActiveScope can swap it once it stops being active.
     */
    private var scope: CoroutineScope = coroutineScopeProvider.scope
    private val lock = ReentrantLock()

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        executeInBackground {
            wrappedEngine.logEvent(event, parameters)
        }
    }

    override fun setUserProperty(key: String, value: Any) {
        executeInBackground {
            wrappedEngine.setUserProperty(key, value)
        }
    }

    override fun setUserId(userId: String?) {
        executeInBackground {
            wrappedEngine.setUserId(userId)
        }
    }

    override fun clearUserId() {
        executeInBackground {
            wrappedEngine.clearUserId()
        }
    }

    override fun isEventLoggable(event: String): Boolean {
        return super.isEventLoggable(event)
    }

    /**
     * Nothing is returned or awaited, so callers never see the wrapped engine's failures.
     */
    private fun executeInBackground(block: suspend () -> Unit) {
        getActiveScope().launch {
            try {
                block()
            } catch (e: Exception) {
                sharedLogger.error(
                    "BackgroundAnalyticsEngine",
                    "Failed to execute analytics operation",
                    e
                )
            }
        }
    }

    // Replaces the scope with a fresh one once it is no longer active.
    private fun getActiveScope(): CoroutineScope {
        // Holding the lock stops two threads from both replacing an inactive scope.
        lock.withLock {
            if (!scope.isActive) {
                try {
                    // cancel() throws IllegalStateException when the scope has no Job, which is
                    // why that exception is swallowed.
                    scope.cancel()
                } catch (e: Exception) {
                }
                scope = coroutineScopeProvider.scope
            }
            return scope
        }
    }

    /**
     * A scope with a Job becomes inactive here, so the next logging call swaps in the provider's
     * scope again.
     */
    fun close() {
        try {
            scope.cancel()
        } catch (e: Exception) {
        }
    }
}
