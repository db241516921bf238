/*
 * Hands back one loaded rental detail, or the error that stopped the load.
 */
package com.elterel.unitedrentals.entities.orders

interface GetRentalDetailsCallback {
    fun onSuccess(rentalDetailEntity: RentalDetailEntity)
    fun onError(error: Throwable)
}
