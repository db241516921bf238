/*
 * Loads the grouped accounting allocations for one transaction by wrapping the suspending service
 * call in an Rx stream that the view model subscribes to.
 */
package com.elterel.unitedrentals.equipment.detail.contract.accountingcodes

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AccountingCodesLoadParams
import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocationsModel
import com.elterel.unitedrentals.urshared.accountingcodes.service.AccountingAllocationsService
import io.reactivex.rxjava3.core.Observable
import kotlin.Result
import kotlinx.coroutines.rx3.rxSingle

class AccountingCodesDataModel(
    schedulersProvider: SchedulersProvider,
    private val accountingCodesService: AccountingAllocationsService
) : Model(schedulersProvider) {

    fun loadAllocations(params: AccountingCodesLoadParams): Observable<Result<GroupedAllocationsModel>> {
        // rxSingle runs the suspend call only on subscription, so no request is made until the
        // returned Observable is subscribed; the service's Result is emitted as the single item.
        val single = rxSingle { accountingCodesService.getAllocationsResult(params.transactionId) }
        // The Single becomes a one-item Observable so that it can go through the launchOnThreads
        // helper inherited from Model.
        return single.toObservable().launchOnThreads()
    }

}
