/*
 * Serves one reservation's details as a stream that first emits any cached copy for the default
 * account, then fetches the reservation over the network and emits the mapped result.
 * getReservationDetails builds the cache key, then calls emitCache before emitRemote, so a cached
 * value reaches the caller before the remote one. The remote result is saved and emitted only when
 * it differs from the cached copy. The request's subscription is bound to the caller's emitter.
 * The nested Retrofit interface declares the endpoints.
 */
package com.elterel.unitedrentals.data.reservations

import android.annotation.SuppressLint

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.data.order.RentalsDetailMapper
import com.elterel.unitedrentals.data.service.ServiceProvider
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.exception.NoAccountFoundException
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.reservations.ReservationRepository
import com.elterel.unitedrentals.networkmodel.reservations.ReservationDetailResponse
import com.elterel.unitedrentals.networkmodel.reservations.ReservationListResponse

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

import kotlinx.coroutines.rx3.rxSingle

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

class ReservationRepositoryImpl(
    private val serviceProvider: ServiceProvider,
    private val accountRepository: AccountRepository,
    private val cacheHelper: CacheHelper,
    private val rentalDetailsMapper: RentalsDetailMapper,
    crashReportService: CrashReportService
) : BaseRepository(crashReportService), ReservationRepository {

    override fun getReservationDetails(reservationId: String): Observable<ReservationEntity> {
        // When there is no default account, the exception thrown inside create is delivered to the
        // caller as onError, not thrown to them.
        return Observable.create { emitter ->
            val account = accountRepository.getDefaultAccount() ?: throw NoAccountFoundException()
            // The key is built from both the reservation id and the account id.
            val cacheId = cacheHelper.createReservationDetailsCacheId(
                reservationId, account
                    .id
            )
            // A null here means nothing is cached, so mapResponse compares the remote result
            // against null.
            val cache = cacheHelper.getReservationDetails(cacheId)
            emitCache(cache, emitter)
            emitRemote(reservationId, cache, cacheId, emitter)
        }
    }

    /**
     * Emits nothing when the cache is empty, leaving the remote result as the first value.
     */
    private fun emitCache(cachedReservation: ReservationEntity?, emitter: ObservableEmitter<ReservationEntity>) {
        if (cachedReservation != null) {
            emitter.onNext(cachedReservation)
        }
    }

    @SuppressLint("CheckResult")
    private fun emitRemote(
        reservationId: String,
        cachedReservation: ReservationEntity?,
        cacheId: String,
        emitter: ObservableEmitter<ReservationEntity>
    ) {
        // The request's subscription is tied to the emitter, so disposing the caller's Observable
        // cancels it. Its error and completion are forwarded to the
        // outer emitter, so the caller's Observable ends when the request ends.
        emitter.setDisposable(serviceProvider.reservationService.getReservationObservable(reservationId).flatMap { response ->
            rxSingle {
                // The Single only yields Unit; mapResponse pushes values straight to the outer
                // emitter, so the flatMap output only carries error and completion.
                mapResponse(response, cachedReservation, cacheId, emitter)
            }.toObservable()
        }
            .doOnError { error -> emitter.onError(error) }
            .doOnComplete { emitter.onComplete() }
            .subscribe({}, {}))
    }

    /**
     * Compares using ReservationEntity equality. If the cached copy equals the remote one, the
     * caller gets one emission in total; if they differ, it gets two: cached, then remote.
     */
    private suspend fun mapResponse(
        response: ReservationDetailResponse,
        cachedReservation: ReservationEntity?,
        cacheId: String,
        emitter: ObservableEmitter<ReservationEntity>
    ) {
        val mappedReservationDetail = rentalDetailsMapper.mapReservationDetails(response)

        // Only save/proceed if different from cache (diff)
        if (mappedReservationDetail != cachedReservation) {
            // Saved before emitting, so the cache already holds the newest value when the caller
            // receives it.
            cacheHelper.saveReservationDetails(cacheId, mappedReservationDetail)
            emitter.onNext(mappedReservationDetail)
        }
    }

    /**
     * Only getReservationObservable is called in this class.
     */
    interface ReservationService {

        /**
         * Asks HTTP caches not to serve a stored response; CacheHelper handles caching on the app
         * side.
         */
        @Headers("Cache-Control: no-cache")
        @GET("/v2.14/accounts/{accountId}/reservations")
        fun getAccountReservationsAsync(
            @Path("accountId") accountId: String,
            @Query("page[limit]") limit: Int,
            @Query("include") include: String = "branches",
            @Query("force_refresh") forceRefresh: Boolean = false
        ): Observable<ReservationListResponse>

        /**
         * The include parameters are fixed in the path, so every detail response asks for orders
         * and branches.
         */
        @Headers("Cache-Control: no-cache")
        @GET("/v2.14/reservations/{reservationId}?include=orders,branches")
        fun getReservationObservable(@Path("reservationId") reservationId: String): Observable<ReservationDetailResponse>
    }
}
