/*
 * Loads the default account's rentals, reservations, jobsites and service requests, merges them
 * into rentable entities, caches them and reports the result through a callback. It also serves
 * single rental details, backed by a per-rental cache. getRentables runs getRentablesAsync in a
 * coroutine. That method may first emit cached items, then fetches four remote streams in parallel
 * and gathers them into shared lists. On completion it attaches open service requests, saves
 * jobsites and rentables, and calls onSuccess only when the result differs from the cache or is
 * empty. cancel stops both the coroutine job and the Rx subscription held in orderDisposable.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.reservations.ReservationRepositoryImpl
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.data.token.TokenValidator
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.data.util.UrepRequestUtil
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.equipment.EquipmentDateRange
import com.elterel.unitedrentals.entities.equipment.EquipmentDateRangeFactory
import com.elterel.unitedrentals.entities.exception.MissingAndExpiredTokenError
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.jobsites.JobsiteLocationProvider
import com.elterel.unitedrentals.entities.orders.CacheRentalDetailRepository
import com.elterel.unitedrentals.entities.orders.CacheRentalsRepository
import com.elterel.unitedrentals.entities.orders.GetRentablesCallback
import com.elterel.unitedrentals.entities.orders.OrderRepository
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentablesSuccessData
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.networkmodel.branches.BranchDTO
import com.elterel.unitedrentals.networkmodel.contracts.ContractData
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.DeliveryRequestResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.rental.RentalResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.revervation.ReservationResponse
import com.elterel.unitedrentals.networkmodel.jobsites.model.JobsiteResponse
import com.elterel.unitedrentals.networkmodel.jobsites.model.mapToJobsiteEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle

class OrderRepositoryImpl(
    private val serviceProvider: ServiceProvider,
    private val cacheHelper: CacheHelper,
    private val accountRepository: AccountRepository,
    internal val rentalDetailsMapper: RentalsDetailMapper,
    private val cacheRentalsRepository: CacheRentalsRepository,
    internal val cacheRentalDetailRepository: CacheRentalDetailRepository,
    private val dateRangeFactory: EquipmentDateRangeFactory,
    internal val jobsiteLocationProvider: JobsiteLocationProvider,
    private val schedulersProvider: SchedulersProvider,
    private val serviceRequestObservableRepository: ServiceRequestObservableRepository,
    private val tokenValidator: TokenValidator,
    crashReportService: CrashReportService
) : BaseRepository(crashReportService), OrderRepository {

    /**
     * Holds the subscription of the latest parallel load so cancel can dispose it; each
     * getRentablesAsync call assigns a new one here.
     */
    private var orderDisposable: Disposable = Disposable.empty()

    companion object {
        // Page size sent with the contracts and reservations requests, so a single request can
        // return up to 20000 items.
        const val PAGE_LIMIT = 20000
    }

    override fun getRentables(
        dateRange: EquipmentDateRange,
        forceRemoteLoad: Boolean,
        forceRefresh: Boolean,
        callback: GetRentablesCallback
    ) {
        // The launched coroutine is passed to setJob, and the work runs inside it with
        // default-free arguments forwarded unchanged.
        setJob(launch {
            getRentablesAsync(dateRange, forceRemoteLoad, forceRefresh, callback)
        })
    }

    override fun getCachedRentables(): List<RentableEntity> {
        // An empty cache yields an empty list rather than null.
        return cacheRentalsRepository.get() ?: emptyList()
    }

    override fun getRentalDetailObservable(rentalId: String): Observable<RentalDetailEntity> {
        val dateRange = dateRangeFactory.create()
        val rentalService = serviceProvider.rentalService
        // Without a default account the stream fails with NoAccountFoundException before any
        // request is made.
        val account = accountRepository.getDefaultAccount() ?: return Observable.error(NoAccountFoundException())
        setBreadcrumbs(account, rentalId)

        // The cache is read before the request, so the later comparison is against the state
        // before this call stores fresh data.
        val cached = cacheRentalDetailRepository.get(rentalId)

        return rentalService.getRentalDetailsObservable(
            account.id,
            rentalId,
            formatDateRange(dateRange)
        ).flatMap {
            // rxSingle bridges the suspending mapping and jobsite location lookup into the Rx
            // chain.
            rxSingle {
                jobsiteLocationProvider.provideJobsiteLocationIfNeeded(rentalDetailsMapper.mapRentalDetails(it))
            }.toObservable()
        }.flatMap { rentalDetailEntity ->
            cacheRentalDetailRepository.put(rentalId, rentalDetailEntity)
            // Fresh data is always stored, but only emitted when it differs; if the fetched entity
            // equals the cached one, the observable completes with no items, so a screen already
            // showing the cache gets no duplicate.
            if (cached != rentalDetailEntity) {
                Observable.just(rentalDetailEntity)
            } else {
                Observable.empty()
            }
        }
    }

    override fun getRentalDetailFromCacheObservable(rentalId: String): Observable<RentalDetailEntity>? {
        // Returns null, not an empty observable, when nothing is cached for this rental.
        return cacheRentalDetailRepository.get(rentalId)?.let {
            Observable.just(it)
        }
    }

    override fun cancel() {
        // Besides the coroutine job, the Rx subscription must be disposed, because the parallel
        // load runs on its own threads outside that job.
        super.cancel()
        if (!orderDisposable.isDisposed) {
            orderDisposable.dispose()
        }
    }

    fun getRentablesAsync(
        dateRange: EquipmentDateRange,
        forceRemoteLoad: Boolean = false,
        forceRefresh: Boolean = false,
        callback: GetRentablesCallback
    ) {
        try {
            debugPrintln("getRentablesAsync $forceRemoteLoad $forceRefresh")
            val rentalService = serviceProvider.rentalService
            val reservationService = serviceProvider.reservationService
            // With no default account the error goes to the callback and the method returns
            // without loading anything.
            val account = accountRepository.getDefaultAccount() ?: return callback.onError(NoAccountFoundException())
            val accessToken: String? = cacheHelper.getAccessToken()
            val refreshToken: String? = cacheHelper.getRefreshToken()
            // report a missing refresh token together with an expired access token, then keep loading
            if (refreshToken.isNullOrEmpty() && !tokenValidator.isTokenValid(accessToken.orEmpty())) {
                callback.onPreLoadCheckFailed(MissingAndExpiredTokenError("Refresh token is missing and access token has expired!"))
            }
            setBreadcrumbs(account)

            var cachedDisplayItems: List<RentableEntity>? = null
            // A forced remote load clears the cache and leaves cachedDisplayItems null, so the
            // final comparison always differs and onSuccess always fires.
            if (forceRemoteLoad) {
                cacheRentalsRepository.clear()
            } else {
                // Otherwise any cached list is sent to the callback at once and kept for
                // comparison with the fresh result.
                cachedDisplayItems = loadCachedRentalEntities(callback)
            }

            // These lists are filled from doOnNext; sequential() delivers items one at a time, so
            // the addAll calls do not run concurrently.
            val allEntities = arrayListOf<RentableEntity>()
            val allJobsites = arrayListOf<JobsiteEntity>()
            val serviceRequestsList = arrayListOf<SimpleRequestServiceEntity>()

            val observableRentals = observeRentalsResponseFromContractsRequest(rentalService, account, dateRange)
                .toFlowable(BackpressureStrategy.LATEST)
            val observableReservations =
                observeReservationsResponse(reservationService, account, forceRefresh).toFlowable(BackpressureStrategy.LATEST)
            val observableJobsites = observeJobsiteResponse(rentalService, account).toFlowable(BackpressureStrategy.LATEST)

            val serviceRequestFlowable = serviceRequestObservableRepository.observe(account)
                .toFlowable(BackpressureStrategy.LATEST)

            // Each of the four streams becomes one element; parallel(4) with runOn(newThread) lets
            // blockingFirst wait on every stream on a separate thread, so the requests run
            // concurrently and only the first emission of each is used. A stream that completes
            // empty makes blockingFirst throw, which reaches doOnError; the empty error consumer
            // in subscribe keeps the error from escaping further.
            orderDisposable = Flowable.fromArray(
                observableReservations,
                observableRentals,
                observableJobsites,
                serviceRequestFlowable
            ).parallel(4)
                .runOn(schedulersProvider.newThread())
                .map { it.blockingFirst() }
                .sequential()
                .doOnNext {
                    // Each emitted item is a list of one kind, so filtering by type routes it into
                    // the matching list and the other two calls add nothing.
                    allEntities.addAll(
                        it.filterIsInstance(RentableEntity::class.java)
                    )
                    allJobsites.addAll(
                        it.filterIsInstance(JobsiteEntity::class.java)
                    )
                    serviceRequestsList.addAll(
                        it.filterIsInstance(SimpleRequestServiceEntity::class.java)
                    )
                }
                .doOnError { throwable: Throwable ->
                    callback.onError(handleGlobalException(throwable))
                }
                .doOnComplete {
                    debugPrintln("getRentablesAsync doOnComplete")
                    // Service requests are attached before the entities are cached, so the cached
                    // list already carries them.
                    addOpenedServices(allEntities, serviceRequestsList = serviceRequestsList)
                    cacheHelper.saveJobsites(allJobsites, account.id)
                    cacheRentalsRepository.put(allEntities)
                    // Example: if the cache held the same three items, no second callback is made;
                    // an empty result is always reported, even when the cache was empty too.
                    if (cachedDisplayItems != allEntities || allEntities.isEmpty()) {
                        callback.onSuccess(RentablesSuccessData(allEntities, allJobsites.size))
                    }
                }
                .subscribe({ }, { })
        } catch (jobException: CancellationException) {
            // cancellation is not reported to the callback
        } catch (throwable: Throwable) {
            // Errors thrown before the subscription is set up, such as while reading services or
            // tokens, are mapped by handleGlobalException and reported.
            callback.onError(handleGlobalException(throwable))
        }
    }

    private fun addOpenedServices(
        allEntities: List<RentableEntity>,
        serviceRequestsList: List<SimpleRequestServiceEntity>
    ) {
        // Mutates each entity in place, replacing its list with the requests for its id whose
        // status is OPEN in any letter case; e.g. requests for id A with statuses "Open" and
        // "CLOSED" leave only the first.
        allEntities.forEach { rentableEntity ->
            rentableEntity.serviceRequestedList = serviceRequestsList.filter {
                it.rentalId == rentableEntity.id && it.status.equals("OPEN", ignoreCase = true)
            }
        }
    }

    private fun observeReservationsResponse(
        reservationService: ReservationRepositoryImpl.ReservationService,
        account: Account,
        forceRefresh: Boolean = false
    ): Observable<List<RentableEntity>> {
        // forceRefresh is forwarded to the reservation service unchanged.
        return reservationService.getAccountReservationsAsync(
            account.id,
            PAGE_LIMIT,
            forceRefresh = forceRefresh
        ).flatMap {
            // Only ReservationResponse items from data are mapped; meta and included go to the
            // mapper alongside them.
            rxSingle {
                rentalDetailsMapper.mapFromReservationsToRentableEntities(
                    it.data.filterIsInstance(ReservationResponse::class.java),
                    it.meta,
                    it.included
                )
            }.toObservable()
        }
    }

    private fun observeJobsiteResponse(
        rentalService: RentalService,
        account: Account
    ): Observable<List<JobsiteEntity>> {
        // Requests only jobsites flagged active, then maps each JobsiteResponse in data to a
        // JobsiteEntity.
        return rentalService.getJobsitesAsync(account.id, active = "true")
            .map { jobSitesResponse ->
                jobSitesResponse.data
                    .filterIsInstance(JobsiteResponse::class.java)
                    .map { it.mapToJobsiteEntity() }
            }
    }

    private fun observeRentalsResponseFromContractsRequest(
        rentalService: RentalService,
        account: Account,
        dateRange: EquipmentDateRange
    ): Observable<List<RentableEntity>> {
        return rentalService.getRentalsFromContractsAsync(account.id, PAGE_LIMIT, dateRange = formatDateRange(dateRange))
            .flatMap { contractsResponse ->
                val deliveries = contractsResponse.included.filterIsInstance(DeliveryRequestResponse::class.java)
                // The included list mixes record kinds, so it is split by type into deliveries,
                // rentals and branches before mapping.
                val rentals = contractsResponse.included.filterIsInstance(RentalResponse::class.java)
                val branches = contractsResponse.included.filterIsInstance(BranchDTO::class.java)
                val contractsData = contractsResponse.data.filterIsInstance(ContractData::class.java)
                rxSingle {
                    rentalDetailsMapper.mapFromContractToRentableEntities(
                        contractsData = contractsData,
                        deliveries = deliveries,
                        rentals = rentals,
                        branches = branches,
                        meta = contractsResponse.meta
                    )
                }.toObservable()
            }
    }

    private fun setBreadcrumbs(account: Account, rentalId: String? = null) {
        // Sets custom keys on crash reports; the contract key is set only when a rental id is
        // given.
        crashReportService.setCustomKey("AccountId", account.id)
        rentalId?.let { crashReportService.setCustomKey("ContractId", it) }
    }

    private fun formatDateRange(equipmentDateRange: EquipmentDateRange): String {
        // Both ends of the range are formatted into the single string the rental endpoints take as
        // dateRange.
        return UrepRequestUtil.formatToDateRangeForRequest(
            equipmentDateRange.startDate,
            equipmentDateRange.endDate
        )
    }

    private fun loadCachedRentalEntities(callback: GetRentablesCallback): List<RentableEntity>? {
        // Returns the cached list while also sending it to the callback; a null cache triggers no
        // callback.
        return cacheRentalsRepository.get()?.also { cachedDisplayItems ->
            callback.onSuccess(RentablesSuccessData(cachedDisplayItems))
        }
    }
}
