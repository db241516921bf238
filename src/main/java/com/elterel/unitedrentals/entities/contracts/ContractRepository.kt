/*
 * Declares contract operations in paired forms: one reports through a callback interface, the
 * other returns an RxJava Observable. It covers loading contract details with rentals, requesting
 * equipment pickup and changing the PO number, plus refresh, cancellation and error mapping.
 */
package com.elterel.unitedrentals.entities.contracts

import com.elterel.unitedrentals.entities.equipment.requestpickup.RequestPickupAdditionalInfo
import com.elterel.unitedrentals.entities.exception.UrException
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.LocalDateTime

interface ContractRepository {
    /**
     * Converts any Throwable into the app's UrException.
     */
    fun handleGlobalException(error: Throwable): UrException
    fun refreshContractsOnUrep(): Observable<Boolean>
    fun cancel()
    /**
     * Callback form of getContractDetailsWithRentalsObservable, answered through
     * GetContractDetailsCallback.
     */
    fun getContractDetailsWithRentals(contractId: String, callback: GetContractDetailsCallback)
    fun getContractDetailsWithRentalsObservable(contractId: String): Observable<ContractEntity>
    /**
     * Callback form of requestPickupObservable, reporting through RequestPickupCallback instead of
     * emitting a PickupConfirmation.
     */
    fun requestPickup(
        contractId: String,
        equipmentForPickups: List<EquipmentForPickup>,
        additionalInfo: RequestPickupAdditionalInfo,
        pickupDateTime: LocalDateTime,
        pickupInfo: PickupInfo,
        callback: RequestPickupCallback
    )
    fun requestPickupObservable(
        contractId: String,
        equipmentForPickups: List<EquipmentForPickup>,
        additionalInfo: RequestPickupAdditionalInfo,
        pickupDateTime: LocalDateTime,
        pickupInfo: PickupInfo
    ): Observable<PickupConfirmation>
    /**
     * Unlike the callback overload, this one also needs a seqId and emits a String.
     */
    fun updatePo(poNumber: String, contractId: String, seqId: String): Observable<String>
    fun updatePo(poNumber: String, contractId: String, callback: EditPoCallback)
}
