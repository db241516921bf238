/*
 * Reports the outcome of a device token operation; only onError must be implemented.
 */
package com.elterel.unitedrentals.entities.messages

interface DeviceTokenCallback {
    fun onSuccess() {}
    fun onError(error: Throwable)
    fun onComplete() {}
}
