/*
 * Fronts a loader with a single in-memory value of T, offered both as a coroutine Flow and as an
 * RxJava Observable that read and write the same cached field; clearCache empties it so the next
 * call fetches.
 */
package com.elterel.unitedrentals.entities.base

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

open class InMemoryCacheRepository<T : Any> {

    private var cached: T? = null

    private val isCacheEmpty: Boolean
        get() = cached == null

    fun clearCache() {
        cached = null
        println(">>>> Cache cleared")
    }

    private fun saveInCache(cached: T) {
        this.cached = cached
    }

    private fun getFromCache(): T? {
        return cached
    }

    /**
     * With an empty cache, emits one fetched value; otherwise emits the cached value first, then
     * always fetches again, emitting a second value and replacing the cache.
     */
    fun load(apiCall: suspend () -> T): Flow<T> {
        return flow {
            if (isCacheEmpty) {
                println(">>>> Empty cache")
                processSuspendApiCall(this, apiCall)
                return@flow
            }
            getFromCache()?.also {
                println(">>>> Cached data emitted")
                emit(it)
            }

            processSuspendApiCall(this, apiCall)
        }
    }

    /**
     * Emits one value per subscription: the fetched one when the cache is empty or forceAppCall is
     * true, else the cached one without calling apiCall; onComplete is never called.
     */
    fun observe(forceAppCall: Boolean, apiCall: () -> T): Observable<T> {
        return Observable.create { emitter ->
            if (emitter.isDisposed) return@create

            if (isCacheEmpty) {
                processObservableApiCall(apiCall, emitter)
                return@create
            }

            if (forceAppCall) {
                processObservableApiCall(apiCall, emitter)
                return@create
            }

            getFromCache()?.apply(emitter::onNext)
        }
    }

    private fun processObservableApiCall(apiCall: () -> T, emitter: ObservableEmitter<T>) {
        val result = apiCall()
        emitter.onNext(result)
        saveInCache(result)
    }

    private suspend fun processSuspendApiCall(collector: FlowCollector<T>, apiCall: suspend () -> T) {
        val result = apiCall()
        saveInCache(result)
        collector.emit(result)
        println(">>>> Remote data emitted")
    }
}
