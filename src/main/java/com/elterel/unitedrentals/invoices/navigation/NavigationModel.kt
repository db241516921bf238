/*
 * Exposes the user's payment permission as an Observable. It passes the interactor's stream
 * through the base Model's launchOnThreads, and the caller subscribes to get the result.
 */
package com.elterel.unitedrentals.invoices.navigation

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.invoice.payment.PaymentInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult
import io.reactivex.rxjava3.core.Observable

class NavigationModel(
    schedulersProvider: SchedulersProvider,
    private val paymentInteractor: PaymentInteractor
) : Model(schedulersProvider) {

    fun loadPaymentPermission(): Observable<UserPermissionCheckerResult> =
        launchOnThreads(paymentInteractor.getPaymentPermission())
}
