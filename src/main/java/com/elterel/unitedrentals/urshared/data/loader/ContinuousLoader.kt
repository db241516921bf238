package com.elterel.unitedrentals.urshared.data.loader

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.ui.selectAccount.FreshnessChecker
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Decorator that adds a continuous, freshness-gated refresh loop around a [Loader].
 *
 * **Freshness loop** (interval, default 1 min):
 * Calls `checker.shouldRefresh()` every [updateInterval]. Only replays strategies
 * when the data has expired. Suspends until the full strategy replay
 * completes before waiting for the next tick.
 *
 * **Remote-only subscribers**:
 * While at least one [subscribeRemoteOnly] subscriber is live, the freshness
 * loop pauses until all of them have completed.
 *
 * ## Stopping by scope only
 * Emissions go through a [channelFlow]. The producer loop only exits
 * when the scope is cancelled.
 */
class ContinuousLoader<T>(
    private val loader: Loader<T>,
    private val checker: FreshnessChecker,
    private val updateInterval: Duration = 1.minutes,
    val logger: SharedLogger? = null,
) {
    /**
     * Live count of active [subscribeRemoteOnly] subscribers.
     * The freshness loop waits while this is > 0.
     */
    private val remoteOnlyCounter = MutableStateFlow(0)

    private companion object {
        private const val TAG: String = "UI_LOADER_CONTINUOUS"
    }

    /**
     * Returns at once when no remote-only subscriber is live. Otherwise it suspends until the
     * counter reads zero again.
     */
    private suspend fun awaitRemoteOnlyIfNeeded() {
        if (remoteOnlyCounter.value > 0) {
            remoteOnlyCounter.filter { it == 0 }.first()
        }
    }

    /**
     * Subscribes to the loader and starts a freshness-gated continuous refresh loop.
     *
     * Replays the full strategy chain only when `checker.shouldRefresh()` returns `true`.
     * Otherwise waits [updateInterval] and checks again. The loop suspends until the
     * current replay completes before starting the next wait.
     *
     * When remote-only subscribers are active the loop yields (no overlap).
     *
     * Stops when the collecting coroutine's scope is cancelled.
     */
    fun subscribe(): Flow<LoaderResult<T>> = channelFlow {
        logger?.verbose(TAG, "subscribe(): initial load")
        // The first load runs without any freshness check or remote-only wait. The loop below
        // starts only after this inner flow completes.
        loader.subscribe().collect { result ->
            logger?.verbose(TAG, "subscribe(): forwarding ${result::class.simpleName}")
            send(result)
        }

        while (isActive) {
            // Checked both before and after the delay, because a remote-only subscriber may start
            // during the wait.
            awaitRemoteOnlyIfNeeded()
            if (!isActive) break
            delay(updateInterval)
            if (!isActive) break
            awaitRemoteOnlyIfNeeded()
            if (!isActive) break

            val expired = checker.shouldRefresh()
            if (expired) {
                logger?.verbose(TAG, "subscribe(): freshness check triggered refresh")
                // Collected inline, so the next delay starts only after this replay completes and
                // refresh cycles never overlap.
                loader.subscribe().collect { result ->
                    if (!isActive) return@collect
                    logger?.verbose(TAG, "subscribe(): forwarding refresh ${result::class.simpleName}")
                    send(result)
                }
            } else {
                logger?.verbose(TAG, "subscribe(): freshness check skipped (data not expired)")
            }
        }
        logger?.verbose(TAG, "subscribe(): loop ended (scope cancelled)")
    }

    /**
     * Subscribes to the loader's remote-only stream.
     *
     * Tracked by [remoteOnlyCounter] — while any instance is collecting,
     * [subscribe] yields on each cycle.
     */
    fun subscribeRemoteOnly(): Flow<LoaderResult<T>> =
        loader.subscribeRemoteOnly()
            .onStart {
                // update may rerun the lambda on contention, so this log line can appear more than
                // once per start.
                remoteOnlyCounter.update {
                    val next = it + 1
                    logger?.verbose(TAG, "subscribeRemoteOnly(): start (counter=$next)")
                    next
                }
            }
            .onCompletion {
                // onCompletion runs on normal completion, error and cancellation, so the count is
                // released in every case.
                remoteOnlyCounter.update {
                    // Clamped at zero so the count never goes negative and a wait for zero can
                    // still end.
                    val next = (it - 1).coerceAtLeast(0)
                    logger?.verbose(TAG, "subscribeRemoteOnly(): complete (counter=$next)")
                    next
                }
            }
}
