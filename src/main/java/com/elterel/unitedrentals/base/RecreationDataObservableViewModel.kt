/*
 * Makes a DataObservableViewModel reusable: resetData disposes every subscription and clears
 * loading and error, and the next addDisposable replaces the disposed composite so new loads still
 * run.
 */
package com.elterel.unitedrentals.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Provides [DataObservableViewModel] setup to create a recreation view model.
 */
abstract class RecreationDataObservableViewModel<T : Any, E> : DataObservableViewModel<T, E>() {

    override fun addDisposable(disposable: Disposable) {
        if (this.disposable.isDisposed) {
            this.disposable = CompositeDisposable()
        }

        super.addDisposable(disposable)
    }

    override fun resetData() {
        super.resetData()
        this.disposable.dispose()
        _isLoading.postValue(false)
        _otherActionIsLoading.postValue(false)
        _error.reset()
    }
}
