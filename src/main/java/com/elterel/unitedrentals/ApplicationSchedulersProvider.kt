package com.elterel.unitedrentals

import android.os.Handler
import android.os.Looper
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The app's schedulers: the Android main thread for the UI, the Rx pools for the rest.
 */
class ApplicationSchedulersProvider : SchedulersProvider {
    private val mainThread: Scheduler = Handler(Looper.getMainLooper()).let { handler ->
        Schedulers.from { runnable -> handler.post(runnable) }
    }

    override fun uiThread(): Scheduler = mainThread

    override fun computation(): Scheduler = Schedulers.computation()

    override fun newThread(): Scheduler = Schedulers.newThread()

    override fun ioThread(): Scheduler = Schedulers.io()
}
