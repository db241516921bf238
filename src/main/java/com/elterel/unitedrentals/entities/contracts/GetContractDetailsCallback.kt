/*
 * Receives getContractDetailsWithRentals results: a ContractEntity or the failure.
 */
package com.elterel.unitedrentals.entities.contracts

interface GetContractDetailsCallback {
    fun onSuccess(contractEntity: ContractEntity)
    fun onError(error: Throwable)
}
