/*
 * Implements ContractInteractor by forwarding each call, with the same arguments in the same
 * order, to the ContractRepository given at construction. It adds no state, validation, threading
 * or error mapping of its own. What callbacks receive, what the Observables emit and when they run
 * are all decided by the repository.
 */
package com.elterel.unitedrentals.core.usecases.contracts

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ContractRepository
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

/**
 * The internal constructor lets only code in the same module create an instance, and the
 * repository is its only dependency.
 */
class ContractInteractorImpl internal constructor(private val contractRepository: ContractRepository) : ContractInteractor {

    override fun getContractDetailsWithRentals(transactionId: String, callback: GetContractDetailsCallback) {
        // Returns Unit, so any result reaches the caller only through the callback handed on to
        // the repository.
        contractRepository.getContractDetailsWithRentals(transactionId, callback)
    }

    override fun getContractDetailsWithRentalsObservable(transactionId: String): Observable<ContractEntity> {
        // Returns the repository's Observable with no added operators, so subscription behaviour
        // and schedulers are set there.
        return contractRepository.getContractDetailsWithRentalsObservable(transactionId)
    }

    override fun requestPickup(
        contractId: String,
        equipmentForPickups: List<EquipmentForPickup>,
        additionalInfo: RequestPickupAdditionalInfo,
        pickupDateTime: LocalDateTime,
        pickupInfo: PickupInfo,
        callback: RequestPickupCallback
    ) {
        // The arguments keep the same order as the interface signature. Keep this order if either
        // signature changes, because the list and the other types differ, but the call depends on
        // positions matching.
        contractRepository.requestPickup(contractId, equipmentForPickups, additionalInfo, pickupDateTime, pickupInfo, callback)
    }

    override fun requestPickupObservable(
        contractId: String,
        equipmentForPickups: List<EquipmentForPickup>,
        additionalInfo: RequestPickupAdditionalInfo,
        pickupDateTime: LocalDateTime,
        pickupInfo: PickupInfo
    ): Observable<PickupConfirmation> {
        return contractRepository.requestPickupObservable(contractId, equipmentForPickups, additionalInfo, pickupDateTime, pickupInfo)
    }

    override fun updatePo(poNumber: String, contractId: String, callback: EditPoCallback) {
        contractRepository.updatePo(poNumber, contractId, callback)
    }

    /**
     * seqId goes through as the third argument, and the repository's Observable<String> is
     * returned unchanged.
     */
    override fun updatePo(poNumber: String, contractId: String, seqId: String): Observable<String> {
        return contractRepository.updatePo(poNumber, contractId, seqId)
    }

    override fun cancel() {
        // Cancellation is left entirely to the repository, because this class holds nothing that
        // would need clearing.
        contractRepository.cancel()
    }

    override fun handleGlobalException(error: Throwable): UrException {
        // No conversion happens here: the UrException returned is whatever the repository builds
        // from error.
        return contractRepository.handleGlobalException(error)
    }
    
}
