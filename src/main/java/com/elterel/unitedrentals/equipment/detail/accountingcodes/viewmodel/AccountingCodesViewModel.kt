/*
 * Loads accounting-code allocations for one contract id and publishes each outcome as an
 * AccountingCodesViewData through resultEvent. loadData remembers the id, checks the view
 * permission inside a coroutine, posts Loading, and then subscribes to the model's load. The
 * subscription goes into a CompositeDisposable that onDestroy disposes. A successful result is
 * folded into a mapped list, a NoTitles or NoAllocations state, or an error. Failures go through
 * handleError, which posts nothing for an expired session, and onRefresh repeats the last load.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.accountingcodes.AccountingCodesDataModel
import com.elterel.unitedrentals.equipment.detail.accountingcodes.AccountingCodesMapper
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AccountingCodesLoadParams
import com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata.AccountingCodesViewData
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
    private val permissionChecker: UserPermissionChecker
) :
    ViewModel() {

    /**
     * Every state for the screen is posted here: Loading, NoPermission, the mapped data, the empty
     * states and Error.
     */
    val resultEvent = SingleLiveEvent<AccountingCodesViewData>()
    private var disposable = CompositeDisposable()

    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)

    private var contractId: String? = null

    /**
     * The id is stored before the permission check, so onRefresh can retry a load that was denied;
     * each call adds one more subscription to the composite.
     */
    fun loadData(transId: String) {
        contractId = transId
        viewModelScope.launch {
            // The permission check is a suspend call, so it runs in viewModelScope; without
            // permission only NoPermission is posted and the model is never asked for data.
            if (hasAccountingCodesViewPermission()) {
                resultEvent.postValue(AccountingCodesViewData.Loading)
                disposable.add(
                    model
                        .loadAllocations(AccountingCodesLoadParams(transId))
                        .subscribe(
                            { handleSuccess(it) },
                            { handleError(it) }
                        )
                )
            } else {
                postNoPermission()
            }
        }
    }

    private suspend fun hasAccountingCodesViewPermission(): Boolean {
        return permissionChecker.getAccountingCodesPermissionResult()
    }

    private fun postNoPermission() {
        resultEvent.postValue(AccountingCodesViewData.NoPermission)
    }

    /**
     * foldAllocations is given three handlers in this order: title failure, allocation failure and
     * the grouped data. Anything thrown while folding, mapping or posting is caught below and
     * reported through handleError.
     */
    internal fun handleSuccess(result: Result<GroupedAllocationsModel>) {
        try {
            if (result.isSuccess) {
                result.getOrThrow().foldAllocations(
                    ::handleTitlesError,
                    ::handleAllocationsError,
                    ::mapToAccountingCodesViewDataAndPost
                )
            } else {
                // isSuccess is false on this branch, so exceptionOrNull returns the failure;
                // handleError would still post Error if it received null.
                handleError(result.exceptionOrNull())
            }
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    private fun mapToAccountingCodesViewDataAndPost(data: List<GroupedAllocations>) {
        resultEvent.postValue(accountingCodesMapper.mapToAccountingCodesViewData(data))
    }

    private fun handleTitlesError(exception: Throwable) {
        handleOneRequestError(exception, true)
    }

    private fun handleAllocationsError(exception: Throwable) {
        handleOneRequestError(exception, false)
    }

    /**
     * Only NO_DATA becomes an empty state: a titles NO_DATA posts NoTitles and an allocations
     * NO_DATA posts NoAllocations. Any other exception, and null, falls through to handleError.
     */
    private fun handleOneRequestError(exception: Throwable?, isTitleError: Boolean) {
        if (exception is UrException && exception.errorType == ErrorType.NO_DATA) {
            resultEvent.postValue(
                if (isTitleError) AccountingCodesViewData.NoTitles else AccountingCodesViewData.NoAllocations
            )
        } else {
            handleError(exception)
        }
    }

    /**
     * SESSION_EXPIRED posts nothing, so observers keep the last state they received; every other
     * error, including null, posts Error.
     */
    internal fun handleError(error: Throwable?) {
        if (error is UrException && error.errorType == ErrorType.SESSION_EXPIRED) {
            // ignore error
        } else {
            resultEvent.postValue(AccountingCodesViewData.Error)
        }
    }

    /**
     * Disposes every subscription that loadData added. A disposed CompositeDisposable also
     * disposes anything added later, so a load started after this is cancelled at once.
     */
    fun onDestroy() {
        disposable.dispose()
    }

    /**
     * This does nothing until loadData has stored an id at least once.
     */
    fun onRefresh() {
        contractId?.let { loadData(it) }
    }
}
