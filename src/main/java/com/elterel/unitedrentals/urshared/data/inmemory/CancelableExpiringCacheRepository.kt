package com.elterel.unitedrentals.urshared.data.inmemory

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.data.ExpirationChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Base class for repositories managing expiring in-memory cache with coroutine scope cancellation.
 *
 * Extends ExpiringCacheRepository with a supervisorJob scope for background fetching.
 *
 * When ownsFetchLifecycle is true, this repository exposes its scope as the owned fetch scope.
 * When false, no owned fetch scope is provided.
 */
abstract class CancelableExpiringCacheRepository<T>(
    expirationChecker: ExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    cache: Cache<T>,
    sharedLogger: SharedLogger,
    cacheResetPolicy: CacheResetPolicy = CacheResetPolicy.CLEAR_BEFORE_FETCH,
    fetchDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val ownsFetchLifecycle: Boolean = false,
) : ExpiringCacheRepository<T>(
    expirationChecker,
    sharedTimeProvider,
    cache,
    sharedLogger,
    cacheResetPolicy,
    fetchDispatcher,
) {

    /**
     * A SupervisorJob keeps one failing child from cancelling its sibling fetches or the scope
     * itself.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * Runs on Dispatchers.IO whatever fetchDispatcher is passed to the base class.
     */
    private val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.IO + supervisorJob)

    /**
     * Repository-owned fetch scope, when this repository is responsible for the
     * cancellable fetch lifecycle.
     */
    override fun ownedFetchScope(): kotlinx.coroutines.CoroutineScope? = scope.takeIf { ownsFetchLifecycle }

    /**
     * Exposes the repository-owned scope for scheduling or cancellation work.
     */
    protected val cancelableScope: kotlinx.coroutines.CoroutineScope
        get() = scope

    /**
     * Cancels all child jobs of this repository's scope.
     */
    fun cancel() {
        logCacheStatus("Cancelling... ")
        // Only children are cancelled, so the scope stays active and can launch new work after
        // cancel().
        supervisorJob.cancelChildren()
    }
}
