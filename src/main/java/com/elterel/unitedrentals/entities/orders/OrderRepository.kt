/*
 * Order data source with several parts. Cached rentables are read synchronously. Rentables are
 * loaded over a date range through a callback, with flags that force a remote load or a refresh.
 * Rental details come as RxJava Observables, either from the cache or from the source. It also
 * offers cancel and maps any Throwable to a UrException.
 */
package com.elterel.unitedrentals.entities.orders

import com.elterel.unitedrentals.entities.equipment.EquipmentDateRange
import com.elterel.unitedrentals.entities.exception.UrException

import io.reactivex.rxjava3.core.Observable

interface OrderRepository {
    fun getCachedRentables(): List<RentableEntity>
    fun getRentables(dateRange: EquipmentDateRange,
                     forceRemoteLoad: Boolean,
                     forceRefresh: Boolean,
                     callback: GetRentablesCallback)
    fun getRentalDetailFromCacheObservable(rentalId: String): Observable<RentalDetailEntity>
    fun getRentalDetailObservable(rentalId: String): Observable<RentalDetailEntity>
    fun cancel()
    fun handleGlobalException(error: Throwable): UrException
}
