/*
 * LiveData for one-shot events. setValue raises a pending flag, and each wrapped observer delivers
 * only if it atomically clears that flag. A value therefore reaches one observer once and is not
 * replayed when an observer subscribes again.
 */
package com.elterel.unitedrentals.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fullstory.FS
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that only notifies observers about one new change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Observers share one flag, so only the first to run sees each value; a warning is logged
        // through FS.
        if (hasActiveObservers()) {
            FS.log_w(
                TAG,
                "Multiple observers registered but only one will be notified of changes."
            )
        }

        // Observe the internal MutableLiveData
        super.observe(owner) { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    /** Sets a null value, notifying the observer.  */
    @MainThread
    fun call() {
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
