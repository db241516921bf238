/*
 * Maps each ThreadType to the matching scheduler of a SchedulersProvider and applies it to an
 * Observable or a Single. subscribeOn picks where the upstream work runs, and observeOn picks
 * where downstream consumers receive items. Both overloads resolve their two schedulers through
 * the same private lookup.
 */
package com.elterel.unitedrentals

import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.data.rx.ThreadType
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

/**
 * The when has no else branch, so adding a ThreadType constant fails compilation here until it is
 * mapped.
 */
private fun SchedulersProvider.schedulerFor(threadType: ThreadType): Scheduler = when (threadType) {
    ThreadType.UI_THREAD -> uiThread()
    ThreadType.COMPUTATION -> computation()
    ThreadType.NEW_THREAD -> newThread()
    ThreadType.IO_THREAD -> ioThread()
}

/**
 * Subscribes [observable] on [subscribeOnThread] and delivers its items on [observeOnThread].
 */
fun <T : Any> scheduleOnThreads(
    observable: Observable<T>,
    schedulersProvider: SchedulersProvider,
    subscribeOnThread: ThreadType,
    observeOnThread: ThreadType
): Observable<T> = observable
    .subscribeOn(schedulersProvider.schedulerFor(subscribeOnThread))
    .observeOn(schedulersProvider.schedulerFor(observeOnThread))

/**
 * Same as the Observable overload, for a Single's one result or error.
 */
fun <T : Any> scheduleOnThreads(
    single: Single<T>,
    schedulersProvider: SchedulersProvider,
    subscribeOnThread: ThreadType,
    observeOnThread: ThreadType
): Single<T> = single
    .subscribeOn(schedulersProvider.schedulerFor(subscribeOnThread))
    .observeOn(schedulersProvider.schedulerFor(observeOnThread))
