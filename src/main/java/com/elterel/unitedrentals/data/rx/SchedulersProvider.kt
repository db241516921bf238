/*
 * Contract supplying the RxJava schedulers for UI, computation, new-thread and IO work.
 */
package com.elterel.unitedrentals.data.rx

import io.reactivex.rxjava3.core.Scheduler

interface SchedulersProvider {
    fun uiThread(): Scheduler

    fun computation(): Scheduler

    fun newThread(): Scheduler

    fun ioThread(): Scheduler
}
