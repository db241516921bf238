/*
 * Loads the branch list for settings as an RxJava Observable by bridging a suspending service
 * call.
 */
package com.elterel.unitedrentals.settings.viewmodels

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.service.BranchesService
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle

class SettingsModel(
    private val branchesService: BranchesService,
    schedulersProvider: SchedulersProvider
) : Model(schedulersProvider) {

    fun getAllBranches(): Observable<List<Branch>> {
        // getOrThrow turns a failed result into the single's error signal. The single becomes a
        // one-item observable scheduled by the base Model's launchOnThreads.
        return rxSingle {
                branchesService.getBranches(false).getOrThrow()
            }.toObservable().launchOnThreads()
    }
}
