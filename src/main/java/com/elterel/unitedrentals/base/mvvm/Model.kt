/*
 * Base class for models that run RxJava streams on chosen threads. Every helper passes the stream,
 * both thread types and the shared schedulersProvider to scheduleOnThreads. The default is to
 * subscribe on IO and observe on UI.
 */
package com.elterel.unitedrentals.base.mvvm

import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.data.rx.ThreadType
import com.elterel.unitedrentals.scheduleOnThreads
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * DataModel which is responsible for business model and reactive updates
 */
open class Model(private val schedulersProvider: SchedulersProvider) {

    /**
     * This is a member extension, so it can only be called inside a Model or a subclass. Being
     * open, a subclass can override it to change the scheduling.
     */
    open fun <T : Any> Observable<T>.launchOnThreads(
        subscribeOnThread: ThreadType = ThreadType.IO_THREAD,
        observeOnThread: ThreadType = ThreadType.UI_THREAD
    ): Observable<T> = scheduleOnThreads(this, schedulersProvider, subscribeOnThread, observeOnThread)

    open fun <T : Any> Single<T>.launchOnThreads(
        subscribeOnThread: ThreadType = ThreadType.IO_THREAD,
        observeOnThread: ThreadType = ThreadType.UI_THREAD
    ): Single<T> = scheduleOnThreads(this, schedulersProvider, subscribeOnThread, observeOnThread)

    /**
     * This plain form calls the open extension, so overrides still apply. The JvmName keeps its
     * JVM signature from clashing with the extension, which compiles to the same parameter list.
     */
    @JvmName("launchObservableOnThreads")
    fun <T : Any> launchOnThreads(
        observable: Observable<T>,
        subscribeOnThread: ThreadType = ThreadType.IO_THREAD,
        observeOnThread: ThreadType = ThreadType.UI_THREAD
    ): Observable<T> = observable.launchOnThreads(subscribeOnThread, observeOnThread)

    @JvmName("launchSingleOnThreads")
    fun <T : Any> launchOnThreads(
        single: Single<T>,
        subscribeOnThread: ThreadType = ThreadType.IO_THREAD,
        observeOnThread: ThreadType = ThreadType.UI_THREAD
    ): Single<T> = single.launchOnThreads(subscribeOnThread, observeOnThread)
}
