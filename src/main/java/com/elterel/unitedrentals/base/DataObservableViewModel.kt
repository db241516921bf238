/*
 * Turns an RxJava Observable into LiveData for a screen: values go to data, and failures are
 * mapped by the subclass's handleError into error. loadData subscribes to observeModel and drives
 * the main loading flag. loadDataWithObservable runs any other stream and toggles the secondary
 * flag only when asked. Every subscription joins one CompositeDisposable, which is disposed in
 * onCleared.
 */
package com.elterel.unitedrentals.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class DataObservableViewModel<T : Any, E> : DataBindingObservableViewModel() {

    internal val _data = MutableLiveData<T>()
    val data: LiveData<T> = _data

    protected val _error = MutableLiveData<E>()
    val error: LiveData<E> = _error

    protected val _isLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _isLoading

    protected val _otherActionIsLoading = MutableLiveData<Boolean>()
    val otherActionIsLoading: LiveData<Boolean> = _otherActionIsLoading

    /**
     * Kept as a var so a subclass can swap in a fresh composite, because a disposed
     * CompositeDisposable disposes anything added later at once.
     */
    internal var disposable = CompositeDisposable()

    open fun resetData() {
        _data.reset()
    }

    open fun onSubmitClicked() {}

    open fun loadData() {
        // postValue lets callbacks on background schedulers update LiveData, with delivery on the
        // main thread; loading is cleared on both success and error.
        _isLoading.postValue(true)
        val disposable = observeModel().subscribe({
            _isLoading.postValue(false)
            _data.postValue(it)
        }, {
            _isLoading.postValue(false)
            _error.postValue(handleError(it))
        })
        addDisposable(disposable)
    }

    open fun addDisposable(disposable: Disposable) {
        this.disposable.add(disposable)
    }

    fun loadDataWithObservable(observable: Observable<T>, shouldShowLoadingState: Boolean = false) {
        showLoadingIfNeeded(shouldShowLoadingState)
        val disposable = observable.subscribe({
            hideLoadingIfNeeded(shouldShowLoadingState)
            _data.postValue(it)
        }, {
            hideLoadingIfNeeded(shouldShowLoadingState)
            _error.postValue(handleError(it))
        })
        addDisposable(disposable)
    }

    private fun hideLoadingIfNeeded(shouldShowLoadingState: Boolean) {
        if (shouldShowLoadingState) {
            _otherActionIsLoading.postValue(false)
        }
    }

    private fun showLoadingIfNeeded(shouldShowLoadingState: Boolean) {
        if (shouldShowLoadingState) {
            _otherActionIsLoading.postValue(true)
        }
    }

    @Suppress("unused")
    fun addExtraDisposable(disposable: Disposable) {
        addDisposable(disposable)
    }

    abstract fun observeModel(): Observable<T>

    abstract fun handleError(error: Throwable): E

    override fun onCleared() {
        // Disposing before super stops pending subscriptions from posting into LiveData after the
        // ViewModel is cleared.
        disposable.dispose()
        super.onCleared()
    }
}
