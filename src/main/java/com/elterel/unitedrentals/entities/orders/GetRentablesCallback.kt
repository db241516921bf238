/*
 * Reports a rentables load as success data, a load error or a failed pre-load check.
 */
package com.elterel.unitedrentals.entities.orders

interface GetRentablesCallback {
    fun onSuccess(data: RentablesSuccessData)
    fun onError(error: Throwable)
    fun onPreLoadCheckFailed(error: Throwable)
}
