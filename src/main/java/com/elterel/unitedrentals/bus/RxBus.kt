package com.elterel.unitedrentals.bus

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Base Rx bus backed by a behavior subject.
 *
 * @param T the type container.
 */
open class RxBus<T : Any> {

    private val behaviorSubject: BehaviorSubject<T> = BehaviorSubject.create()

    /**
     * Subscribes to the behavior subject.
     *
     * @param action the action to take when receiving data.
     * @return the subscription disposable.
     */
    fun subscribe(action: Consumer<T>): Disposable {
        // A new subscriber immediately gets the last published value, if any, then every later
        // one.
        return behaviorSubject.subscribe(action)
    }

    /**
     * Publish data to the subject.
     *
     * @param data the data to publish.
     * @return nothing
     */
    fun publish(data: T) {
        behaviorSubject.onNext(data)
    }

    /**
     * Load the most recent value from the subject.
     *
     * @return latest value, if exists.
     */
    fun loadLatestValue(): T? {
        // Before the first publish there is no value, so this returns null.
        return if (behaviorSubject.hasValue()) {
            behaviorSubject.value
        } else null
    }

}
