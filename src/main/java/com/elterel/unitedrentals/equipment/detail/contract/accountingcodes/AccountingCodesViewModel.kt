/*
 * Drives the accounting-codes screen. loadData checks permission inside viewModelScope, then posts
 * either NoPermission, or Loading followed by a subscription to the data model. The emitted Result
 * is unpacked and routed through foldAllocations to callbacks that post mapped Success data,
 * NoTitles, NoAllocations or Error. Every state reaches the UI through resultEvent.
 */
package com.elterel.unitedrentals.equipment.detail.contract.accountingcodes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AccountingCodesLoadParams
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.AccountingCodesViewData
import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocations
import com.elterel.unitedrentals.urshared.accountingcodes.entity.GroupedAllocationsModel
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.Result
import kotlinx.coroutines.launch

class AccountingCodesViewModel(
    private val model: AccountingCodesDataModel,
    private val accountingCodesMapper: AccountingCodesMapper,
    private val permissionChecker: UserPermissionChecker,
) : ViewModel() {
    /**
     * Holds every load subscription. Once disposed, it disposes anything added later, so a
     * loadData call after onDestroy delivers nothing.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * postValue lets the Rx callbacks report from whatever thread they run on.
     */
    val resultEvent = SingleLiveEvent<AccountingCodesViewData>()

    fun loadData(transactionId: String) = viewModelScope.launch {
        if (hasAccountingCodesViewPermission()) {
            val params = AccountingCodesLoadParams(transactionId)
            resultEvent.postValue(AccountingCodesViewData.Loading)
            // Subscription errors go to handleError. Each call adds a new subscription without
            // cancelling earlier ones.
            disposable.add(model.loadAllocations(params).subscribe(::handleSuccess, ::handleError))
        } else {
            postNoPermission()
        }
    }

    private suspend fun hasAccountingCodesViewPermission() =
        permissionChecker.getAccountingCodesPermissionResult()

    private fun postNoPermission() {
        resultEvent.postValue(AccountingCodesViewData.NoPermission)
    }

    private fun handleSuccess(result: Result<GroupedAllocationsModel>) {
        // runCatching turns anything thrown by getOrThrow, foldAllocations or the mapper into an
        // Error post instead of escaping the subscriber.
        runCatching {
            if (result.isSuccess) {
                result.getOrThrow().foldAllocations(::handleTitlesError, ::handleAllocationsError, ::mapToAccountingCodesViewDataAndPost)
            } else {
                handleError(result.exceptionOrNull())
            }
        }.onFailure {
             handleError(it)
        }
    }

    private fun mapToAccountingCodesViewDataAndPost(data: List<GroupedAllocations>) {
        resultEvent.postValue(accountingCodesMapper.mapToAccountingCodesViewData(data))
    }


    private fun handleTitlesError(exception: Throwable?) {
        handleOneRequestError(exception, true)
    }

    private fun handleAllocationsError(exception: Throwable?) {
        handleOneRequestError(exception, false)
    }

    private fun handleOneRequestError(exception: Throwable?, isTitleError: Boolean) {
        // Only a UrException marked NO_DATA becomes an empty state; null or any other error falls
        // back to Error.
        if (exception is UrException && exception.errorType == ErrorType.NO_DATA) {
            resultEvent.postValue(if (isTitleError) AccountingCodesViewData.NoTitles else AccountingCodesViewData.NoAllocations)
        } else {
            handleError(exception)
        }
    }

    private fun handleError(error: Throwable?) {
        resultEvent.postValue(AccountingCodesViewData.Error)
    }

    fun onDestroy() {
        disposable.dispose()
    }

}
