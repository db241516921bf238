package com.elterel.unitedrentals.urshared.data.inmemory

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.ExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import java.util.concurrent.CancellationException
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.toLocalDateTime

/**
 * Manages remote data loading and caching for repositories with expiration.
 *
 * This class orchestrates the logic for fetching data from a remote source or
 * from a cache, and determines when the cache needs to be refreshed.
 *
 * Concurrency Model:
 * - All operations are thread-safe via coroutines.
 * - [load] and [loadRemoteOrCached] can be called from any thread.
 * - Internal locking (mutex/atomic) synchronizes access. Only async fetch launches jump to [fetchDispatcher].
 * - In-flight fetches are deduplicated.
 *
 * @param T The type of the data being managed.
 * @property expirationChecker Logic to determine if the cache is expired.
 * @property sharedTimeProvider Provider for getting the current time.
 * @property cache The specific cache implementation (e.g., memory, disk).
 * @property sharedLogger Logger for diagnostic messages.
 * @property cacheResetPolicy Defines how the cache is cleared around a failed or new fetch.
 * @property fetchDispatcher Coroutine dispatcher for network calls.
 */
abstract class ExpiringCacheRepository<T>(
    private val expirationChecker: ExpirationChecker,
    private val sharedTimeProvider: SharedTimeProvider,
    private var cache: Cache<T>,
    protected val sharedLogger: SharedLogger,
    private val cacheResetPolicy: CacheResetPolicy = CacheResetPolicy.CLEAR_BEFORE_FETCH,
    private val fetchDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {

    /**
     * Tracks the timestamp (in milliseconds since epoch) of the last successful data load.
     * [LAST_LOAD_TIME_NOT_INITIALIZED] indicates data has not been loaded at least once (or has been reset).
     */
    protected var lastLoadTime = atomic(LAST_LOAD_TIME_NOT_INITIALIZED)

    // Synchronization and async state
    // Mutex to coordinate access to ongoingFetch, ongoingFetchIsForced, and identifier.
    private val mutex = Mutex()
    /**
     * This holds the single shared fetch that concurrent loads join. It is written under the
     * mutex, except for the completion cleanup.
     */
    private val ongoingFetch = atomic<Deferred<T>?>(null)
    private val ongoingFetchIsForced = atomic(false)
    /**
     * This is the additionalIdentifier the current fetch was started for. Null means no identifier
     * is tracked.
     */
    private val identifier = atomic<String?>(null)

    /**
     * Loads data via [loadRemoteOrCached], wrapping [remoteLoad] in its own suspending lambda.
     */
    suspend fun load(
        remoteLoad: suspend () -> T,
        mode: LoadMode,
        additionalIdentifier: String? = null,
    ): T = loadRemoteOrCached({ remoteLoad() }, mode, additionalIdentifier)

    /**
     * Loads data based on the specified mode, returning either from a remote source or a local cache.
     * Delegates to [loadRemoteOrCachedOnce] and recovers when callers cancel the awaiting load (parallel dedupe).
     *
     * This method makes one load attempt with optional deduplication via [additionalIdentifier].
     *
     * @param remoteFetch A suspending function to fetch data from a remote source.
     * @param mode The desired [LoadMode] for loading data.
     * @param additionalIdentifier An optional identifier to force a new fetch if the value has changed.
     * @return The loaded data of type [T].
     * @throws Exception Rethrows exceptions from `remoteFetch` or cache operations if not recovered.
     */
    suspend fun loadRemoteOrCached(
        remoteFetch: suspend () -> T,
        mode: LoadMode,
        additionalIdentifier: String? = null,
    ): T = try {
        loadRemoteOrCachedOnce(remoteFetch, mode, additionalIdentifier)
    } catch (cancellation: CancellationException) {
        // This throws if the caller itself was cancelled. Past it, the cancellation came from the
        // awaited fetch, which another caller cancelled when it forced a remote load or switched
        // identifiers.
        currentCoroutineContext().ensureActive()
        if (ownedFetchScope() != null) {
            val deferred = mutex.withLock {
                if (identifier.value == additionalIdentifier) ongoingFetch.value else null
            }
            // The caller joins the replacement fetch only if it was started for the same
            // identifier. Otherwise the original cancellation is rethrown.
            deferred?.await() ?: throw cancellation
        } else {
            throw cancellation
        }
    }

    // Starts or joins a fetch under the mutex (or reads the cache when no fetch is needed), then awaits it.
    private suspend fun loadRemoteOrCachedOnce(
        remoteFetch: suspend () -> T,
        mode: LoadMode,
        additionalIdentifier: String? = null,
    ): T {
        val deferredFetch = mutex.withLock {
            // A stored identifier that differs from a non-null new one cancels the running fetch.
            // A null on either side never cancels.
            if (additionalIdentifier != null && additionalIdentifier != identifier.value && identifier.value != null) {
                ongoingFetch.value?.cancel()
                ongoingFetch.value = null
                identifier.value = null
            }
            val shouldFetch = when (mode) {
                LoadMode.REMOTE -> shouldFetch(forceFetch = true)
                LoadMode.CACHE -> shouldFetch(forceFetch = false)
                // With CACHE_ALLOW_EXPIRED, expired data is served, and a fetch starts only when
                // the cache is empty.
                LoadMode.CACHE_ALLOW_EXPIRED -> cache.isEmpty()
            }

            // This returns from inside withLock, which still releases the mutex. The cache read
            // happens while it is held.
            if (!shouldFetch) return loadFromCacheOrThrow()

            val isForced = mode == LoadMode.REMOTE
            // A forced load never joins a non-forced fetch. It replaces it, but it does join a
            // forced fetch that is already running.
            if (isForced && !ongoingFetchIsForced.value) {
                ongoingFetch.value?.cancel()
                ongoingFetch.value = null
            }

            // A cancelled deferred left in the slot is treated as absent and replaced.
            if (ongoingFetch.value == null || ongoingFetch.value?.isCancelled == true) {
                identifier.value = additionalIdentifier
                ongoingFetchIsForced.value = isForced
                ongoingFetch.value = asyncFetch(remoteFetch)
            }

            ongoingFetch.value
        }

        val result = try {
            deferredFetch!!.await()
        } catch (e: Throwable) {
            logCacheStatus("loadRemoteOrCached finished")
            // With an owned scope, invokeOnCompletion clears the slot instead. The identity check
            // keeps a newer fetch from being dropped.
            if (ownedFetchScope() == null) {
                mutex.withLock {
                    if (ongoingFetch.value == deferredFetch) {
                        ongoingFetch.value = null
                        identifier.value = null
                    }
                }
            }
            throw e
        }
        logCacheStatus("loadRemoteOrCached finished")
        if (ownedFetchScope() == null) {
            mutex.withLock {
                if (ongoingFetch.value == deferredFetch) {
                    ongoingFetch.value = null
                    identifier.value = null
                }
            }
        }
        return result
    }

    /**
     * Determines if a new data fetch is required.
     * A fetch is needed if `forceFetch` is true, the cache is empty, or the cache is expired.
     *
     * @param forceFetch If true, always requires a fetch.
     * @return `true` if a fetch is needed, `false` otherwise.
     */
    protected open fun shouldFetch(forceFetch: Boolean): Boolean = forceFetch || cache.isEmpty() || isExpired()

    private suspend fun asyncFetch(remoteFetch: suspend () -> T): Deferred<T> {
        val ownedFetchScope = ownedFetchScope()
        if (ownedFetchScope != null) {
            return ownedFetchScope.async(fetchDispatcher) {
                fetchAndCache(remoteFetch)
            }.also { created ->
                created.invokeOnCompletion {
                    // This clears only if the slot still holds this fetch. It leaves identifier
                    // untouched.
                    ongoingFetch.compareAndSet(created, null)
                }
            }
        }
        // coroutineScope returns only after its async child finishes. So without an owned scope
        // the fetch runs to completion here, with the mutex held, and a failure is thrown from
        // this call.
        return coroutineScope {
            async(fetchDispatcher) {
                fetchAndCache(remoteFetch)
            }
        }
    }

    internal suspend fun fetchAndCache(remoteFetch: suspend () -> T): T {
        try {
            // Under CLEAR_BEFORE_FETCH the cache stays empty until the fetch saves.
            // CACHE_ALLOW_EXPIRED readers during that time trigger or join a fetch instead of
            // getting the old data.
            if (cacheResetPolicy == CacheResetPolicy.CLEAR_BEFORE_FETCH) {
                clear()
            }

            val fetched = remoteFetch()
            // A fetch cancelled while remoteFetch was returning does not write its result to the
            // cache.
            currentCoroutineContext().ensureActive()
            saveInCache(fetched)

            return fetched
        } catch (e: Exception) {
            // Exception includes CancellationException, so a cancelled fetch also clears here and
            // logs a warning.
            if (cacheResetPolicy == CacheResetPolicy.CLEAR_ON_ERROR) {
                clear()
            }

            sharedLogger.warning("UR_LOADER", "Fetch failed: ${e.message}", e)
            throw e
        }
    }

    suspend fun saveInCache(data: T) {
        cache.saveToCache(data)
        logCacheStatus("Saved in cache")
        // Expiry is measured from when the save finished. Direct saves through putAllLocal restart
        // it too.
        lastLoadTime.value = sharedTimeProvider.currentMillis()
    }

    suspend fun loadFromCache(): T? = cache.loadFromCache()

    open fun expire() {
        lastLoadTime.value = LAST_LOAD_TIME_NOT_INITIALIZED
        // The cache contents and any running fetch stay. The identifier is kept while a fetch
        // runs, so the next differing identifier still cancels that fetch.
        if (ongoingFetch.value?.isActive != true) identifier.value = null
    }

    /**
     * A null from the cache becomes an EMPTY_CACHE UrException, so callers never receive null.
     */
    private suspend fun loadFromCacheOrThrow(): T = cache.loadFromCache()
        ?: throw UrException(
            errorType = ErrorType.EMPTY_CACHE,
            innerException = IllegalStateException(
                "Trying to get cached data from ${cache::class.simpleName} " +
                    "class in the repository: ${this::class.simpleName} ",
            ),
        )

    /**
     * Checks if the cached data is expired.
     * @return `true` if the cache is expired, otherwise `false`.
     */
    open fun isExpired(): Boolean {
        return expirationChecker.isExpired(lastLoadTime.value)
    }

    protected open suspend fun clear() {
        cache.clearCache()
    }

    /**
     * Saves data directly into the cache.
     * @param data The data to save.
     */
    suspend fun putAllLocal(data: T): Unit = saveInCache(data)

    /**
     * Logs the current status of the cache including timestamps and expiration information.
     * This method is thread-safe and does not modify any state.
     *
     * @param message The message to log with the cache status information.
     */
    protected fun logCacheStatus(message: String) {
        // Logging must never throw into load paths. Any failure falls back to a short message.
        try {
            val lastLoadTimeFormatted = if (lastLoadTime.value == LAST_LOAD_TIME_NOT_INITIALIZED) {
                "Never loaded"
            } else {
                kotlin.time.Instant
                    .fromEpochMilliseconds(lastLoadTime.value)
                    .toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault())
            }

            val cacheStatus =
                if (lastLoadTime.value != LAST_LOAD_TIME_NOT_INITIALIZED) {
                    // Integer division truncates. For example, 150,000 ms since load gives 2
                    // minutes, and a 900,000 ms interval gives 15 minutes, which logs "expires in
                    // 13".
                    val minutesSinceLoad = (sharedTimeProvider.currentMillis() - lastLoadTime.value) / 60000
                    val expirationIntervalMillis = expirationChecker.getExpirationIntervalMillis()
                    val expirationMinutes = expirationIntervalMillis / 60000
                    val isExpired = isExpired()

                    if (isExpired) {
                        " | Cache EXPIRED (loaded $minutesSinceLoad minutes ago, expiration interval: $expirationMinutes minutes)"
                    } else {
                        " | Cache valid (loaded $minutesSinceLoad minutes ago, expires in ${expirationMinutes - minutesSinceLoad} minutes at ${
                            kotlin.time.Instant
                                .fromEpochMilliseconds(lastLoadTime.value + expirationIntervalMillis)
                                .toLocalDateTime(kotlinx.datetime.TimeZone.currentSystemDefault())
                        })"
                    }
                } else {
                    ""
                }

            sharedLogger.verbose(
                "UR_LOADER",
                "$message | lastLoadTime: $lastLoadTimeFormatted$cacheStatus ${this::class.simpleName}",
            )
        } catch (e: Exception) {
            // Fallback to basic logging if there's an error
            try {
                sharedLogger.verbose("UR_LOADER", "$message ${this::class.simpleName}")
                sharedLogger.verbose("UR_LOADER", "Error in enhanced logging: ${e.message}")
            } catch (reporterException: Exception) {
                // Ignore logging errors
            }
        }
    }

    /**
     * Checks if cached data is available.
     * @return `true` if cache is available and is valid.
     */
    fun isCacheAvailable(): Boolean = cache.hasCachedData() && !isExpired()

    /**
     * Checks whether the cache has any data, regardless of expiration.
     *
     * Unlike [isCacheAvailable], this returns `true` even when the data is expired.
     *
     * @return `true` if the cache currently holds data (may or may not be expired).
     */
    fun hasCachedData(): Boolean = cache.hasCachedData()

    /**
     * Subclasses return a long-lived scope so fetches outlive the calling coroutine. Cancelled
     * callers can then rejoin, and completion cleans up the slot.
     */
    protected open fun ownedFetchScope(): CoroutineScope? = null

    companion object {
        /** Sentinel value indicating data has not been loaded at least once. */
        const val LAST_LOAD_TIME_NOT_INITIALIZED: Long = Long.MIN_VALUE
    }
}
