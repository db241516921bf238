package com.elterel.unitedrentals.bus

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Base Rx bus backed by a publish subject.
 */
open class RxPublishBus<T : Any> {

    private val publishSubject: PublishSubject<T> = PublishSubject.create()

    /**
     * Subscribes to the publish subject.
     *
     * @param action the action to take when receiving data.
     * @return the subscription disposable.
     */
    fun subscribe(action: Consumer<T>): Disposable {
        // No replay: a subscriber only receives data published after it subscribes.
        return publishSubject.subscribe(action)
    }

    /**
     * Publish data to the subject.
     *
     * @param data the data to publish.
     * @return nothing
     */
    fun publish(data: T) {
        // With no subscribers at that moment, the data is lost.
        publishSubject.onNext(data)
    }
}
