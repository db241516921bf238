/*
 * Loads a rental's details either from the local rentals cache or from the remote order
 * interactor. Each load maps the entity to a view model and returns a RentalDetailResults item.
 * Any upstream error is passed through handleGlobalException, logged to analytics, and emitted as
 * an error result, so subscribers get a value rather than onError. The cache and remote paths are
 * independent.
 */
package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.orders.OrderInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.exception.ContractNotFoundException
import com.elterel.unitedrentals.entities.orders.CacheRentalsRepository
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.equipment.detail.presenters.RentalDetailModelMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import io.reactivex.rxjava3.core.Observable

/**
 * Class that triggers fetching data and executes the rules defined in the business logic.
 * Then returns Result Objects that represent Success and Error Results.
 * */

@SuppressWarnings("MagicNumber")
class RentalDetailModel(
    schedulersProvider: SchedulersProvider,
    private val cacheRentalsRepository: CacheRentalsRepository,
    private val mapper: RentalDetailModelMapper,
    private val analyticsHelper: AnalyticsHelper,
    private val rentalInteractor: OrderInteractor
) : Model(schedulersProvider) {

    /**
     * The lookup runs only on subscription and emits a single result. A null cache list or a
     * missing match both end as ErrorCached, through ContractNotFoundException.
     */
    fun loadRentalDetailsFromCache(rentalId: String, transactionId: String?): Observable<RentalDetailResults> {
        return Observable
            .fromCallable {
                val rentals = cacheRentalsRepository.get()
                // A rental matches only when both id and transactionId are equal. A null
                // transactionId matches only cached entries whose transactionId is also null.
                val rental = rentals?.firstOrNull { cachedRental ->
                    cachedRental.id == rentalId && transactionId == cachedRental.transactionId
                }
                return@fromCallable rental ?: throw ContractNotFoundException()
            }
            .map { rental ->
                mapCachedData(rental)
            }
            .onErrorReturn { error ->
                onCachedError(error)
            }.let {
                // This is applied after onErrorReturn, so it wraps the whole chain, including
                // error mapping.
                it.launchOnThreads()
            }
    }

    /**
     * Uses no cache; each subscription asks the interactor for the detail by rentalId alone.
     */
    fun loadRentalDetailRemote(rentalId: String): Observable<RentalDetailResults> {
        return rentalInteractor
            .getRentalDetailObservable(rentalId)
            .map { rentalDetailEntity ->
                mapFetchedData(rentalDetailEntity)
            }
            .onErrorReturn { rentalError ->
                onFetchedError(rentalError)
            }.let {
                it.launchOnThreads()
            }
    }

    private fun mapCachedData( rentalEntity: RentableEntity ): RentalDetailResults {
        // The view model is built from the entity after provideJobsiteLocationIfNeeded; the remote
        // path skips this step.
        val mappedRentalEntity = mapper.provideJobsiteLocationIfNeeded(rentalEntity)
        val rentalDetailViewModel = mapper.mapToRentalDetailViewModel(mappedRentalEntity)
        return RentalDetailResults.CachedSuccess(rentalEntity, rentalDetailViewModel)
    }

    /**
     * A fetched entity is mapped as it is, with no jobsite adjustment.
     */
    private fun mapFetchedData(rentalDetailEntity: RentalDetailEntity): RentalDetailResults {
        val rentalDetailViewModel = mapper.mapToRentalDetailViewModel(rentalDetailEntity)
        return RentalDetailResults.FetchedSuccess(rentalDetailEntity , rentalDetailViewModel)
    }

    private fun onCachedError( error: Throwable ): RentalDetailResults {
        val urException = rentalInteractor.handleGlobalException(error)
        // A null localizedMessage becomes an empty string, so the error data is always built.
        val errorData = ReportableErrorData(error.localizedMessage.orEmpty(), false)

        // Each failed load is logged once, tagged with this class's simple name.
        analyticsHelper.logErrorEvent(urException, this.javaClass.simpleName)

        return RentalDetailResults.ErrorCached(urException, errorData)
    }

    /**
     * Does the same work as onCachedError but returns ErrorFetched, so the caller can tell which
     * source failed.
     */
    private fun onFetchedError(error: Throwable): RentalDetailResults {
        val urException = rentalInteractor.handleGlobalException(error)
        val errorData = ReportableErrorData(error.localizedMessage.orEmpty(), false)

        analyticsHelper.logErrorEvent(urException, this.javaClass.simpleName)

        return RentalDetailResults.ErrorFetched(urException, errorData)
    }
}
