/*
 * Edits an invoice's purchase order number through the contract interactor and reports progress
 * and outcome through two single-shot live events. A caller first calls startEditPoProcessForItem
 * to remember the item and clear the last result, then editPurchaseOrderClicked, which posts
 * in-progress true and subscribes to updatePo. On success it posts false, then a Success carrying
 * the emitted string, then calls onSuccess. On error it posts false and the error factory writes
 * into the result event. The edit-PO permission is fetched lazily and cached.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.base.reset
import com.elterel.unitedrentals.core.usecases.contracts.ContractInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesTextProvider
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.invoices.viewdata.EditPurchaseOrderViewData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * In the shown code this is used only to fill in the length warning text.
 */
const val EDIT_PO_MAX_LENGTH = 20

open class EditPoHelper(
    val schedulersProvider: SchedulersProvider,
    private val userPermissionChecker: UserPermissionChecker,
    private val contractInteractor: ContractInteractor,
    private var textProvider: InvoicesTextProvider,
    private val editPoErrorFactory: EditPoErrorFactory
) : Model(schedulersProvider) {

    /**
     * Null means not yet fetched. A cached false is kept just like true, so a denial is not
     * re-queried until resetEditPoPrivilege.
     */
    private var _hasEditPoPrivilege: Boolean? = null
    private var selectedItem: InvoiceListItem? = null
    private val disposable = CompositeDisposable()

    val editPurchaseOrderInProgressEvent = SingleLiveEvent<Boolean>()
    val editPurchaseOrderResult = SingleLiveEvent<CommonViewData>()

    fun getSelectedInvoiceListItem() = selectedItem

    fun editPurchaseOrderClicked(
        item: InvoiceListItem,
        newValue: String,
        onSuccess: (item: InvoiceListItem, newValue: String) -> Unit
    ) {
        editPurchaseOrderInProgressEvent.postValue(true)
        // The result is reset before the new request so an earlier edit's outcome is not left in
        // the event while this one runs.
        editPurchaseOrderResult.reset()
        disposable.add(
            editPurchaseOrder(item, newValue).subscribe({
                handlePurchaseOrder(it, item, onSuccess)
            }, {
                handlePurchaseOrderError(it)
            })
        )
    }

    private fun handlePurchaseOrder(
        result: String,
        item: InvoiceListItem,
        onSuccess: (item: InvoiceListItem, newValue: String) -> Unit
    ) {
        editPurchaseOrderInProgressEvent.postValue(false)
        editPurchaseOrderResult.postValue(EditPurchaseOrderViewData.Success(result))
        onSuccess(item, result)
    }

    private fun handlePurchaseOrderError(error: Throwable) {
        editPurchaseOrderInProgressEvent.postValue(false)
        // The raw throwable is first mapped by contractInteractor, and the factory then decides
        // what to post into editPurchaseOrderResult.
        val urException = contractInteractor.handleGlobalException(error)
        editPoErrorFactory.handleCommonViewDataError(
            urException,
            editPurchaseOrderResult
        )
    }

    fun startEditPoProcessForItem(item: InvoiceListItem) {
        selectedItem = item
        editPurchaseOrderResult.reset()
    }

    // The permission result is cached until resetEditPoPrivilege() is called
    suspend fun hasEditPoPrivilege(): Boolean {
        // Once a value is cached this returns without suspending; only the first call, or the
        // first after a reset, awaits the checker.
        return _hasEditPoPrivilege ?: run {
            val hasPermission = userPermissionChecker.getEditPoPermissionResult()
            _hasEditPoPrivilege = hasPermission
            hasPermission
        }
    }

    fun resetEditPoPrivilege() {
        _hasEditPoPrivilege = null
    }

    fun editPurchaseOrder(
        invoice: InvoiceListItem,
        newValue: String
    ): Observable<String> {
        // This only builds the Observable; nothing runs until a caller such as
        // editPurchaseOrderClicked subscribes.
        return contractInteractor.updatePo(
            newValue,
            invoice.invoiceId.id,
            invoice.invoiceId.sequenceId
        )
    }

    fun getDefaultEditPoErrorMessage(): String {
        return textProvider.somethingWentWrongText
    }

    fun getEditPoMaxLengthWarningMessage(): String {
        return textProvider.getEditPoMaxLengthWarningMessage(EDIT_PO_MAX_LENGTH)
    }
}
