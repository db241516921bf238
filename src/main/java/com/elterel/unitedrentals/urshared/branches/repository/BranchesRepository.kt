package com.elterel.unitedrentals.urshared.branches.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.presentation.resolveBranchTimezonesInBackground
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.cache.BranchInMemoryHashMapCache
import com.elterel.unitedrentals.urshared.branches.data.local.BranchLocalDatasource
import com.elterel.unitedrentals.urshared.branches.data.remote.BranchesRemoteDataSource
import com.elterel.unitedrentals.urshared.branches.data.remote.dto.BranchesDto
import com.elterel.unitedrentals.urshared.branches.data.remote.mapper.BranchMapper
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.data.ExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingState
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository for managing branch data with support for both caching and remote operations.
 * 
 * @property branchMapper The mapper used for converting between domain and data layer models
 * @property sharedLogger Logger instance for tracking repository operations and errors
 * @property expirationChecker Utility for determining when cached data expires
 * @property sharedTimeProvider Time provider for handling temporal operations
 * @property branchLocalDatasource Local storage for caching branch data
 */
class  BranchesRepository(
    private val branchesErrorStateProvider: BranchesErrorStateProvider,
    private val transactionLoadingStateProvider: TransactionLoadingStateProvider,
    private var hashMapCache: BranchInMemoryHashMapCache,
    private val branchesRemoteDataSource: BranchesRemoteDataSource,
    private val branchMapper: BranchMapper,
    sharedLogger: SharedLogger,
    private val expirationChecker: ExpirationChecker,
    sharedTimeProvider: SharedTimeProvider,
    val branchLocalDatasource: BranchLocalDatasource
) : ExpiringCacheRepository<List<Branch>>(
    expirationChecker,
    sharedTimeProvider,
    branchLocalDatasource,
    sharedLogger
) {

    /**
     * In-flight remote fetch for branches.
     * Ensures only one remote fetch runs at a time; concurrent callers await the same result.
     */
    private var ongoingRemoteFetch: CompletableDeferred<BranchesDto>? = null
    private val remoteFetchMutex = Mutex()

    /** Independent scope for timezone warmup so it is not tied to the caller's lifecycle. Runs on IO. */
    private val timezoneWarmupScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        private const val LOG_TAG = "BranchesRepository"
    }
    private val timezoneWarmupMutex = Mutex()
    private val timezoneWarmupInFlight = mutableSetOf<BranchId>()

    /**
     * Fetches branches DTO with in-flight deduplication.
     * At most one remote fetch runs at a time; subsequent callers await the same result.
     */
    private suspend fun fetchBranchesDtoWithDeduplication(): BranchesDto {
        // A successful result stays memoized with no time limit. It is reused until
        // ongoingRemoteFetch is reset to null by getAll(REMOTE), an expired getAll(CACHE),
        // expire(), or an expired lazy load.
        val deferred = remoteFetchMutex.withLock {
            val existing = ongoingRemoteFetch
            when {
                // A fetch still running is shared. Only the caller that creates the deferred (flag
                // true) performs the network load; all others just await it.
                existing?.isActive == true -> Pair(existing, false)
                // A completed deferred is reused only if it succeeded. getCompleted() throws when
                // it completed with an error, and in that case a fresh deferred starts a new fetch
                // instead of handing the stored failure to every later caller.
                existing?.isCompleted == true && !existing.isCancelled -> {
                    val completedSuccessfully = try {
                        existing.getCompleted()
                        true
                    } catch (e: Exception) {
                        false
                    }
                    if (completedSuccessfully) Pair(existing, false)
                    else Pair(CompletableDeferred<BranchesDto>().also { ongoingRemoteFetch = it }, true)
                }
                else -> Pair(CompletableDeferred<BranchesDto>().also { ongoingRemoteFetch = it }, true)
            }
        }
        val (def, shouldFetch) = deferred
        if (!shouldFetch) {
            return def.await()
        }
        try {
            val result = branchesRemoteDataSource.load(BranchesRemoteDataSource.Params)
            def.complete(result)
        } catch (e: Exception) {
            def.completeExceptionally(e)
        }
        return def.await()
    }

    suspend fun getAll(loadMode: LoadMode): List<Branch> {
        return try {
            if (loadMode == LoadMode.REMOTE) {
                // REMOTE drops both the in-memory map and the memoized DTO. Without the reset, the
                // "remote" load would return the previously completed fetch.
                hashMapCache.clearCache()
                remoteFetchMutex.withLock { ongoingRemoteFetch = null }
            } else if (loadMode == LoadMode.CACHE && isExpired()) {
                // Expired data must not be refilled from the memoized DTO.
                remoteFetchMutex.withLock { ongoingRemoteFetch = null }
            }
            val branchError = branchesErrorStateProvider.getStateValue()
            // While transactions are still loading, a stored branch error is rethrown instead of
            // calling the network again. Once loading ends, the next call retries.
            val shouldRethrow =
                branchError != null
                        && transactionLoadingStateProvider.getStateValue() == TransactionLoadingState.LOADING
            if (shouldRethrow) {
                // Rethrow the stored branch error while transactions are still loading
                throw branchError
            } else {
                load({ getFromRemote() }, loadMode)
            }
        } catch (e: Exception) {
            // Cancellation is not recorded as a branch error, so a cancelled caller does not make
            // later callers fail.
            if (e !is CancellationException) {
            branchesErrorStateProvider.setState(
                    if (e.isSessionExpired()) {
                        UrException(
                            ErrorType.NETWORK,
                            e,
                            "Session expired - branches unavailable"
                        )
                    } else e
                )
            }
            throw e
        }
    }

    /**
     * Gets all branches without fetching timezone, for lazy timezone resolution.
     * Branches that need timezone (UTC/Z) will be updated on-demand via [getBranchesWithResolvedTimezones].
     *
     * If the cache does not contain branch data, or the cache has expired, this loads branches
     * from the REST API without timezone resolution.
     */
    suspend fun getAllForLazyTimezoneResolution(): List<Branch> {
        return try {
            val branchError = branchesErrorStateProvider.getStateValue()
            val shouldRethrow =
                branchError != null
                        && transactionLoadingStateProvider.getStateValue() == TransactionLoadingState.LOADING
            if (shouldRethrow) {
                // Rethrow the stored branch error while transactions are still loading
                throw branchError
            } else {
                when {
                    // The memoized DTO is dropped first. Otherwise the stale completed fetch would
                    // be reused and the expired data would come back unchanged.
                    isExpired() || !hasCachedData() -> {
                        remoteFetchMutex.withLock { ongoingRemoteFetch = null }
                        getFromRemoteWithoutTimezone()
                    }
                    else -> loadFromCache() ?: emptyList<Branch>()
                }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                branchesErrorStateProvider.setState(
                    if (e.isSessionExpired()) {
                        UrException(
                            ErrorType.NETWORK,
                            e,
                            "Session expired - branches unavailable"
                        )
                    } else {
                        e
                    }
                )
            }
            throw e
        }
    }

    private suspend fun getFromRemoteWithoutTimezone(): List<Branch> {
        val dto = fetchBranchesDtoWithDeduplication()
        return branchMapper.toDomainListWithoutTimezone(dto)
    }

    /**
     * Gets branches by IDs with timezones resolved. Requests timezone for any branch that has
     * only "UTC" or "Z".
     */
    suspend fun getBranchesWithResolvedTimezones(branchIds: Set<BranchId>): Map<BranchId, Branch> {
        val allBranches = getAllForLazyTimezoneResolution()
        return resolveTimezonesForBranchIds(allBranches, branchIds)
    }

    /**
     * Resolves timezones for the given branch IDs. For branches with "UTC" or "Z", resolves the
     * timezone via [BranchMapper]; when background resolution is enabled, only cached results are
     * used and the remaining branches are scheduled for warmup.
     */
    fun resolveTimezonesForBranchIds(
        allBranches: List<Branch>,
        branchIds: Set<BranchId>
    ): Map<BranchId, Branch> {
        val branchesById = allBranches.associateBy { it.id }
        val result = mutableMapOf<BranchId, Branch>()
        val idsNotFound = mutableListOf<BranchId>()
        var alreadyResolved = 0
        var neededResolution = 0
        val branchesToResolveInBackground = mutableListOf<Branch>()

        for (branchId in branchIds) {
            val branch = branchesById[branchId]
            if (branch != null) {
                // "UTC" and "Z" are treated as placeholders meaning the timezone has not been
                // resolved yet.
                if (branch.timeZone.id == "UTC" || branch.timeZone.id == "Z") {
                    neededResolution++
                    val resolved: Branch
                    // In background mode this call never resolves over the mapper's full path. An
                    // uncached branch is returned with its placeholder zone now and queued for
                    // warmup.
                    if (resolveBranchTimezonesInBackground) {
                        val fromCache = branchMapper.resolveTimezoneFromCachesOrNull(branch)
                        if (fromCache != null) {
                            resolved = fromCache
                        } else {
                            branchesToResolveInBackground.add(branch)
                            resolved = branch
                        }
                    } else {
                        resolved = branchMapper.resolveTimezone(branch)
                    }
                    result[branchId] = resolved
                } else {
                    alreadyResolved++
                    result[branchId] = branch
                }
            } else {
                // Unknown ids are left out of the result map rather than mapped to null.
                idsNotFound.add(branchId)
            }
        }

        sharedLogger.verbose(
            LOG_TAG,
            "Lazy timezone resolution: total branches=${allBranches.size}, " +
                    "requested for transactions=${branchIds.size}, already resolved=$alreadyResolved, " +
                    "needed resolution=$neededResolution, deferred to background warmup=${branchesToResolveInBackground.size}, " +
                    "not found=${idsNotFound.size}"
        )

        if (branchesToResolveInBackground.isNotEmpty()) {
            scheduleTimezoneWarmup(branchesToResolveInBackground)
        }

        if (idsNotFound.isNotEmpty()) {
            sharedLogger.verbose(
                LOG_TAG,
                "Branch IDs not found in branches API (referenced by transactions but missing from branches list): ${idsNotFound.joinToString { it.value }}"
            )
        }

        return result
    }

    /**
     * Launches timezone warmup for the given branches.
     * Filters those already in flight to avoid duplicate resolution. Runs in [timezoneWarmupScope] so it is not cancelled by the caller.
     */
    private fun scheduleTimezoneWarmup(branches: List<Branch>) {
        timezoneWarmupScope.launch {
            // Adding to the in-flight set under the lock claims each branch id. A branch already
            // being warmed by another launch is skipped, so the same id is never resolved twice at
            // once.
            val toWarm = timezoneWarmupMutex.withLock {
                branches.filter { branch ->
                    val added = timezoneWarmupInFlight.add(branch.id)
                    added
                }
            }
            if (toWarm.isEmpty()) return@launch
            try {
                for (branch in toWarm) {
                    // The resolved branch is discarded; only the call itself matters here. One
                    // branch's failure is logged and does not stop the rest.
                    runCatching { branchMapper.resolveTimezone(branch) }
                        .onFailure { e ->
                            sharedLogger.verbose(
                                LOG_TAG,
                                "Timezone warmup failed for ${branch.id}: ${e.message}"
                            )
                        }
                }
                sharedLogger.verbose(LOG_TAG, "Timezone warmup finished for ${toWarm.size} branches")
            } finally {
                timezoneWarmupMutex.withLock {
                    timezoneWarmupInFlight.removeAll(toWarm.map { it.id }.toSet())
                }
            }
        }
    }

    /**
     * runBlocking blocks the calling thread until the local datasource answers.
     */
    override fun isExpired(): Boolean = runBlocking {
        isDataExpired()
    }

    private suspend fun isDataExpired(): Boolean = try {
        val lastUpdated = branchLocalDatasource.getOldestLastUpdated()
        // A missing or zero timestamp means nothing was stored, so the data counts as expired.
        if (lastUpdated == null || lastUpdated == 0L) {
            true
        } else {
            expirationChecker.isExpired(lastUpdated)
        }
    } catch (e: Exception) {
        // A failed timestamp read is treated as expired, which forces a reload rather than serving
        // data of unknown age.
        true
    }

    override fun expire() {
        super.expire()
        // Besides the base state, timestamps, the in-memory map and the memoized DTO are all
        // reset. This makes the next load go to the network.
        runBlocking {
            branchLocalDatasource.resetTimestamps()
            hashMapCache.clearCache()
            remoteFetchMutex.withLock { ongoingRemoteFetch = null }
        }
    }

    suspend fun getByIds(branchIds: Set<BranchId>): Map<BranchId, Branch?> {
        // Check cache first for all requested IDs if cache is not expired
        if (hashMapCache.containsAll(branchIds) && !isExpired()) {
            return hashMapCache.getValues(branchIds)
        }

        // Fetch all branches and filter by requested IDs
        return getAll(LoadMode.CACHE)
            .associateBy { it.id }
            .filterKeys { it in branchIds }
            .also {
                // Cache all fetched branches
                it.forEach { (branchId, branch) ->
                    hashMapCache.put(branchId, branch)
                }
            }
    }

    suspend fun getById(
        id: BranchId,
        loadMode: LoadMode = LoadMode.CACHE,
        reloadForUnknownBranch: Boolean = false
    ): Branch? = when (loadMode) {
        LoadMode.REMOTE -> {
            getByIdRemote(id)
        }

        LoadMode.CACHE, LoadMode.CACHE_ALLOW_EXPIRED -> {
            // With this flag, a branch missing after the cached lookup triggers a full remote
            // reload of all branches.
            if (reloadForUnknownBranch) {
                // Check the cache first, then fall back to a remote load
                getByIdCached(id) ?: getByIdRemote(id)
            } else {
                getByIdCached(id)
            }
        }
    }

    private suspend fun getByIdRemote(id: BranchId): Branch? {
        return fetchAndCacheBranch(id, LoadMode.REMOTE)
    }

    private suspend fun getByIdCached(id: BranchId): Branch? {
        val cached = hashMapCache.getValue(id)
        val isDataExpired = isExpired()

        return when {
            cached != null && !isDataExpired -> cached
            else -> getBranchWithCacheHandling(id, isDataExpired)
        }
    }

    private suspend fun getFromRemote(): List<Branch> {
        val dto = fetchBranchesDtoWithDeduplication()
        return branchMapper.toDomainList(dto)
    }


    private suspend fun getBranchWithCacheHandling(
        id: BranchId,
        isDataExpired: Boolean,
    ): Branch? = when {
        // Expired data goes through getAll(CACHE), which decides whether to reload, before the
        // single branch is read.
        isDataExpired -> fetchAndCacheBranch(
            id,
            loadMode = LoadMode.CACHE
        )
        else -> branchLocalDatasource.getById(id)?.also {
            hashMapCache.put(id, it)
        }
    }

    private suspend fun fetchAndCacheBranch(
        id: BranchId,
        loadMode: LoadMode,
    ): Branch? {
        // The returned list is ignored. The branch is then read from branchLocalDatasource and
        // copied into the in-memory map.
        getAll(loadMode)
        return getFromLocal(id)
    }

    private suspend fun getFromLocal(id: BranchId): Branch? {
        return branchLocalDatasource.getById(id)?.also { branch ->
            hashMapCache.put(id, branch)
        }
    }
}
