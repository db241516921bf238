/*
 * Declares the contract operations: reading a contract with its rentals, requesting a pickup of
 * equipment, and updating a PO number. Each operation comes in two forms. One reports through a
 * callback object and returns nothing, and the other returns an RxJava Observable. The interface
 * also has cancel, and a mapper that turns any Throwable into the app's UrException.
 */
package com.elterel.unitedrentals.core.usecases.contracts

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.EditPoCallback
import com.elterel.unitedrentals.entities.contracts.EquipmentForPickup
import com.elterel.unitedrentals.entities.contracts.GetContractDetailsCallback
import com.elterel.unitedrentals.entities.contracts.PickupConfirmation
import com.elterel.unitedrentals.entities.contracts.PickupInfo
import com.elterel.unitedrentals.entities.contracts.RequestPickupCallback
import com.elterel.unitedrentals.entities.equipment.requestpickup.RequestPickupAdditionalInfo
import com.elterel.unitedrentals.entities.exception.UrException

import io.reactivex.rxjava3.core.Observable

import org.threeten.bp.LocalDateTime

interface ContractInteractor {

    fun getContractDetailsWithRentals(transactionId: String, callback: GetContractDetailsCallback)

    fun getContractDetailsWithRentalsObservable(transactionId: String): Observable<ContractEntity>

    /**
     * The pickup request needs the contract id, the chosen equipment, extra details, a
     * LocalDateTime and a PickupInfo, in both the callback and the Observable form.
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
     * The two updatePo overloads differ in their third argument: a callback here, and a seqId
     * string in the Observable form below.
     */
    fun updatePo(poNumber: String, contractId: String, callback: EditPoCallback)

    fun updatePo(poNumber: String, contractId: String, seqId: String): Observable<String>

    fun cancel()

    /**
     * Gives callers of both styles a single UrException type for any error they receive.
     */
    fun handleGlobalException(error: Throwable): UrException

}
