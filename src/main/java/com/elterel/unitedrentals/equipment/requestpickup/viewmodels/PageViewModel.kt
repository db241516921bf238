/*
 * Contract for pages in a multi-step flow: a name, subscriptions, data loading and submit
 * validation.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface PageViewModel {

    val disposable: CompositeDisposable
    val pageName: String

    fun subscribeToLoadData()
    fun validateReadyToSubmit()

}
