/*
 * Receives the new PO string from updatePo, or its failure.
 */
package com.elterel.unitedrentals.entities.contracts

interface EditPoCallback {
    fun onSuccess(newPo: String)
    fun onError(error: Throwable)
}
