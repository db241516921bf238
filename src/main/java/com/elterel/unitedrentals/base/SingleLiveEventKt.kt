package com.elterel.unitedrentals.base

import androidx.lifecycle.MutableLiveData

/**
 * Update current LiveData object, let its observers know that data has changed.
 */
fun <T> MutableLiveData<T>.postSelf() {
    // Re-emits the current value so observers see in-place changes.
    postValue(value)
}

/**
 * Resets the [MutableLiveData] value to null.
 */
fun <T> MutableLiveData<T>.reset() {
    // Posted asynchronously; the old value remains until dispatch.
    postValue(null)
}
