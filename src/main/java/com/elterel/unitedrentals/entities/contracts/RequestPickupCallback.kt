/*
 * Two-way result callback: success may carry a null PickupConfirmation, and failures pass a
 * Throwable.
 */
package com.elterel.unitedrentals.entities.contracts

interface RequestPickupCallback {
    fun onSuccess(pickupConfirmation: PickupConfirmation?)
    fun onError(error: Throwable)
}
