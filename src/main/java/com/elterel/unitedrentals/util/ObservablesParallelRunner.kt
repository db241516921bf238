/*
 * Subscribes to one loader Observable per input and calls onDone with the collected results and
 * errors once a countdown reaches zero. Each emitted value or collected error lowers the countdown
 * by one, and results arrive in completion order.
 */
package com.elterel.unitedrentals.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class ObservablesParallelRunner<T, V : Any> {
  private val listOfResults = mutableListOf<V>()
  internal val errors = mutableListOf<Pair<T, Throwable>>()
  internal var disposable: CompositeDisposable? = null
  private var counter = 0

  fun run(list: List<T>,
          loader: (T) -> Observable<V>,
          onDone: (results: List<V>, errors: List<Pair<T, Throwable>>) -> Unit,
          onError: ((T, Throwable) -> Unit)? = null) {
    disposable = CompositeDisposable()
    // Stops subscribing the remaining inputs only if a failure is reported synchronously during
    // subscribe.
    var wasError = false
    // An empty list leaves the countdown at zero, so onDone is never called.
    counter = list.size
    listOfResults.clear()
    errors.clear()
    list.forEach { req ->
      if(!wasError) {
        disposable!!.add(loader(req).subscribe(
            { listOfResults.add(it); setOneDone(onDone) },
            // With an onError handler the first failure cancels all remaining loads;
            // otherwise the failure is collected and reported through onDone.
            { onError?.apply {
              wasError = true
              disposable!!.dispose()
              invoke(req, it)
            } ?: run {
              errors.add(Pair(req, it)); setOneDone(onDone)
            }}))
      }
    }
  }

  internal fun setOneDone(onDone: (List<V>, List<Pair<T, Throwable>>) -> Unit) {
    counter--
    if(counter == 0) onDone(listOfResults, errors.toList())
  }

  /**
   * Disposes the current subscriptions, stopping any further results and errors.
   */
  fun cancel() {
    disposable?.clear()
  }
}
