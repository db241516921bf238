package com.elterel.unitedrentals.entities.contracts

import com.elterel.unitedrentals.entities.exception.UrException
import io.reactivex.rxjava3.core.Observable

interface ContractRepository {
    fun handleGlobalException(error: Throwable): UrException
    fun refreshContractsOnUrep(): Observable<Boolean>
    fun cancel()
    /**
     * This overload needs a seqId and emits the result, while the one below reports through
     * EditPoCallback.
     */
    fun updatePo(poNumber: String, contractId: String, seqId: String): Observable<String>
    fun updatePo(poNumber: String, contractId: String, callback: EditPoCallback)
}
