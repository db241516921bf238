/*
 * Serves an account's transactions from an in-memory cache on top of
 * CancelableExpiringCacheRepository. getAll turns its flags into a LoadMode and hands the base
 * load both that mode and a lambda for the remote fetch. getFromRemote launches six fetches at
 * once, resolves branch time zones for every branch id they mention, maps everything through
 * TransactionMapper, and fills the view data before keying the result by id.
 * markReservationVerified edits an already cached map without any load.
 */
package com.elterel.unitedrentals.urshared.transactions.repository

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.inmemory.CancelableExpiringCacheRepository
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.ReservationVerificationResult
import com.elterel.unitedrentals.urshared.transactions.data.DeliveryStatusesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.JobsitesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.ServiceRequestsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.TransactionsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.cache.TransactionsInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.mapper.DeliveryStatusMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.JobsiteMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.ServiceRequestMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.TransactionMapper
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The account's open contracts and reservations, keyed by transaction id and cached in memory.
 *
 * A remote load fetches, side by side, the contract and reservation lines, the pickup requests,
 * the service requests (15 days back to 7 ahead), the delivery statuses (today to 4 days ahead),
 * the jobsites and the branches; joins them into Transaction entities (TransactionMapper) and
 * prepares their list and detail view data in chunks. The jobsites go into the jobsites cache too.
 * Failed contracts or branches fail the load; failed side lists count as empty (a failed
 * delivery-status load marks delivery status as not available).
 */
class TransactionsRepository(
    val transactionsRemoteDataSource: TransactionsRemoteDataSource,
    val serviceRequestsRemoteDataSource: ServiceRequestsRemoteDataSource,
    val deliveryStatusesRemoteDataSource: DeliveryStatusesRemoteDataSource,
    val jobsitesRemoteDataSource: JobsitesRemoteDataSource,
    val branchesRepository: BranchesRepository,
    val systemTimeProvider: SharedTimeProvider,
    val transactionListItemMapper: TransactionListItemMapper,
    val transactionDetailsViewDataFactory: TransactionDetailsViewDataFactory,
    private val transactionMapper: TransactionMapper,
    private val jobsiteMapper: JobsiteMapper,
    private val deliveryStatusMapper: DeliveryStatusMapper,
    private val serviceRequestMapper: ServiceRequestMapper,
    private val jobsitesRepository: JobsitesRepository,
    private val cache: TransactionsInMemoryCache,
    expirationChecker: DefaultDataExpirationChecker,
    sharedLogger: SharedLogger,
) : CancelableExpiringCacheRepository<HashMap<String, Transaction>>(
    expirationChecker, systemTimeProvider, cache, sharedLogger, ownsFetchLifecycle = true
) {

    /**
     * loadFreshData takes priority over allowExpiredCache. For example, (true, true) gives REMOTE,
     * (false, true) gives CACHE_ALLOW_EXPIRED and (false, false) gives CACHE.
     */
    suspend fun getAll(
        loadFreshData: Boolean,
        accountId: AccountId,
        allowExpiredCache: Boolean = false,
    ): Map<String, Transaction> {
        val mode = when {
            loadFreshData -> LoadMode.REMOTE
            allowExpiredCache -> LoadMode.CACHE_ALLOW_EXPIRED
            else -> LoadMode.CACHE
        }
        // getFromRemote is passed as a lambda rather than called here, so it runs only if load
        // invokes it for the chosen mode.
        return load({ getFromRemote(accountId) }, mode, accountId.value)
    }

    /**
     * Loads the whole map and then looks up the id. It returns null for an unknown id, and
     * forceRefresh reloads every transaction of the account, not just this one.
     */
    suspend fun getById(
        accountId: AccountId,
        id: String,
        forceRefresh: Boolean,
        allowExpiredCache: Boolean = false,
    ): Transaction? = getAll(forceRefresh, accountId, allowExpiredCache)[id]

    suspend fun clearCache() {
        // Delegates to the base repository's clear.
        clear()
    }

    /**
     * Marks a reservation confirmed in the cache and remakes its view data, so the lists show it
     * verified before the next load.
     */
    suspend fun markReservationVerified(transactionId: String) {
        // Returns without loading when nothing is cached or the id is not among the cached
        // transactions.
        val transactions = cache.loadFromCache() ?: return
        val transaction = transactions[transactionId] ?: return
        // The copy carries the CONFIRMED status. The list item, upcoming item and details view
        // data are then rebuilt from this copy so they show that status.
        val verified = transaction.copy(reservationVerificationStatus = ReservationVerificationResult.CONFIRMED)
        verified.transactionListItem = transactionListItemMapper.mapEquipmentListItem(verified)
        verified.upcomingListItem = transactionListItemMapper.mapUpcomingListItem(verified)
        verified.detailsViewData = transactionDetailsViewDataFactory.create(verified)
        // Cleared so the copy keeps no equipment row data prepared before verification.
        verified.cachedEquipmentRowData = null
        // Writes the verified copy back under the same id in the map that loadFromCache returned.
        transactions[transactionId] = verified
    }

    /**
     * ISO yyyy-MM-dd to the date-time text the service-request and delivery-status endpoints take
     * (start of that day).
     */
    fun formatToCustomPattern(isoDate: String): String = "${isoDate}T00:00:00"

    /**
     * The fetches are children of this coroutineScope. If a getOrThrow below throws, the
     * unfinished fetches are cancelled and the exception leaves getFromRemote.
     */
    private suspend fun getFromRemote(accountId: AccountId): HashMap<String, Transaction> = coroutineScope {
        val contracts = async { openContractsResult(accountId) }
        val pickups = async { pickupRequestsResult(accountId) }
        val serviceRequests = async { serviceRequestsResult(accountId) }
        val deliveryStatuses = async { FetchDeliveryStatuses(this@TransactionsRepository, accountId)() }
        val jobsites = async { FetchJobsites(this@TransactionsRepository, accountId)() }
        val branches = async { FetchBranchesResult(this@TransactionsRepository)() }

        // A failed contracts fetch throws here and fails the whole load. A missing result list
        // becomes empty.
        val rows = contracts.await().getOrThrow().result.orEmpty()
        val pickupRows = pickups.await().getOrNull()?.result.orEmpty()
        // Branches are required: a failure throws just like a failed contracts fetch.
        val allBranches = branches.await().getOrThrow()
        val jobsitesDto = jobsites.await().getOrNull()
        // The delivery-status Result is kept whole, because both its value and its isFailure are
        // needed later.
        val deliveryStatusesResult = deliveryStatuses.await()
        val serviceRequestsDto = serviceRequests.await().getOrNull()

        // Collects branch ids from contract rows, jobsites and delivery statuses, skipping nulls.
        // The set removes repeats: contract ids "A", "A" plus jobsite "A" give a single
        // BranchId("A"). Pickup and service-request rows add no ids.
        val branchIds = (rows.mapNotNull { it.branchId } + jobsitesDto?.result.orEmpty().mapNotNull { it.branch } +
            deliveryStatusesResult.getOrNull()?.result.orEmpty().mapNotNull { it?.branchId })
            .map { BranchId(it) }.toSet()
        // Time zones are resolved only for the branches these transactions reference.
        val branchesById = branchesRepository.resolveTimezonesForBranchIds(allBranches, branchIds)

        // The jobsite list is empty when the jobsites fetch failed.
        val jobsiteList = jobsitesDto?.let { jobsiteMapper.map(it.result, branchesById) }.orEmpty()
        // The jobsites cache is written only after a successful fetch. A failed fetch leaves the
        // earlier cached jobsites in place instead of emptying them.
        jobsitesDto?.let { jobsitesRepository.putAllLocal(jobsiteList) }

        val transactions = transactionMapper.map(
            rows = rows,
            pickupRows = pickupRows,
            branches = branchesById,
            jobsites = jobsiteList,
            deliveryStatuses = deliveryStatusesResult.getOrNull()
                ?.let { deliveryStatusMapper.fromDto(it, branchesById) }.orEmpty(),
            serviceRequests = serviceRequestsDto
                ?.let { serviceRequestMapper.toDomainList(it, branchesById) }.orEmpty(),
            deliveryStatusFetchFailed = deliveryStatusesResult.isFailure,
        )
        // The inner coroutineScope returns only after all work that ChunkedTransactionMapper
        // starts in it has finished. The entities therefore already carry their view data when
        // keyed below.
        coroutineScope { ChunkedTransactionMapper(transactions, this@TransactionsRepository)(this) }
        // If two transactions share an id, the later one in the list replaces the earlier.
        transactions.associateByTo(HashMap()) { it.id }
    }
}
