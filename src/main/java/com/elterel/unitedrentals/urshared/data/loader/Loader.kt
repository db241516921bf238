/*
 * Builds cold flows that report loading progress and then data for a value of type T, taken first
 * from an optional cache and then from a remote source. Each collection reruns the loads from the
 * start. A remote failure becomes an Error result, while a cache failure is only logged. All
 * loading runs on the IO dispatcher.
 */
package com.elterel.unitedrentals.urshared.data.loader

import com.elterel.unitedrentals.urshared.app.SharedLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class Loader<T>(
    private val cacheLoad: suspend () -> T?,
    private val remoteLoad: suspend () -> T,
    private val shouldUseLocalCache: () -> Boolean = { true },
    private val equalityCheck: (T?, T) -> Boolean = { a, b -> a == b },
    private val logger: SharedLogger? = null,
) {
    fun subscribe(): Flow<LoaderResult<T>> = flow {
        logger?.verbose(TAG, "subscribe(): started")

        var cachedData: T? = null
        // Becomes true only once cached data has been emitted, and decides whether the remote load
        // is reported as initial.
        var hasEmittedFirstEvent = false

        if (shouldUseLocalCache()) {
            logger?.verbose(TAG, "subscribe(): loading from cache")
            emit(LoaderResult.Loading(LoadingState.LocalLoading))

            try {
                cachedData = cacheLoad()
                if (cachedData != null) {
                    logger?.verbose(TAG, "subscribe(): emitting cached data")
                    emit(LoaderResult.Success(cachedData, DataSourceType.CACHE))
                    hasEmittedFirstEvent = true
                }
            } catch (e: Exception) {
                logger?.warning(TAG, "subscribe(): cache load failed - ${e.message}")
            }
        }

        logger?.verbose(TAG, "subscribe(): loading from remote, isInitial=${!hasEmittedFirstEvent}")
        // isInitial is true when the cache was skipped, returned null or threw; a cache hit gives
        // RemoteLoading(isInitial = false).
        emit(LoaderResult.Loading(LoadingState.RemoteLoading(isInitial = !hasEmittedFirstEvent)))

        try {
            val remoteData = remoteLoad()

            // With the default == check, a skipped or failed cache leaves cachedData null, so any
            // non-null remote value is emitted as Success rather than NoChange.
            if (equalityCheck(cachedData, remoteData)) {
                logger?.verbose(TAG, "subscribe(): remote data matches cache, emitting NoChange")
                emit(LoaderResult.NoChange)
            } else {
                logger?.verbose(TAG, "subscribe(): emitting remote data")
                emit(LoaderResult.Success(remoteData, DataSourceType.REMOTE))
            }
        } catch (e: Exception) {
            logger?.error(TAG, "subscribe(): remote load failed", e)
            emit(LoaderResult.Error(e, DataSourceType.REMOTE))
        }
    }.flowOn(Dispatchers.IO)

    // Skips both the cache and the equality check, so every successful remote load is emitted as
    // Success and the loading state always has isInitial set to true.
    fun subscribeRemoteOnly(): Flow<LoaderResult<T>> = flow {
        logger?.verbose(TAG, "subscribeRemoteOnly(): started")
        emit(LoaderResult.Loading(LoadingState.RemoteLoading(isInitial = true)))

        try {
            val remoteData = remoteLoad()
            logger?.verbose(TAG, "subscribeRemoteOnly(): emitting remote data")
            emit(LoaderResult.Success(remoteData, DataSourceType.REMOTE))
        } catch (e: Exception) {
            logger?.error(TAG, "subscribeRemoteOnly(): remote load failed", e)
            emit(LoaderResult.Error(e, DataSourceType.REMOTE))
        }
    }.flowOn(Dispatchers.IO)

    companion object {
        private const val TAG = "UI_LOADER"
    }
}
