/*
 * Wraps the allocations service lookup for one transaction as an Observable of Result, so failures
 * travel as values rather than stream errors.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AccountingCodesLoadParams
import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocationsModel
import com.elterel.unitedrentals.urshared.accountingcodes.service.AccountingAllocationsService
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

class AccountingCodesDataModel(
    schedulersProvider: SchedulersProvider,
    private val accountingCodesService: AccountingAllocationsService
) : Model(schedulersProvider) {

    /**
     * rxSingle runs the suspending service call in a coroutine and emits its single return value;
     * toObservable converts it, and launchOnThreads from Model is applied last.
     */
    fun loadAllocations(
        params: AccountingCodesLoadParams
    ): Observable<Result<GroupedAllocationsModel>> = rxSingle {
        accountingCodesService.getAllocationsResult(params.transId)
    }.toObservable().launchOnThreads()

}
