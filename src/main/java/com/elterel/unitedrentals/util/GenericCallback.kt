/*
 * Async result contract: success or error, then an optional no-op completion.
 */
package com.elterel.unitedrentals.util

interface GenericCallback<T> {
    fun onSuccess(response: T)
    fun onError(error: Throwable)
    fun onComplete() {
    }
}
