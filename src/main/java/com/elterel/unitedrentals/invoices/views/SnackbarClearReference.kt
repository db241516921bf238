/*
 * Zero-argument function bound to an EditPoViewModel that clears its snackbar events when invoked.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class SnackbarClearReference(value: EditPoViewModel) :
    FunctionReferenceImpl(
        0,
        value,
        EditPoViewModel::class.java,
        "clearSnackbarEvents",
        "clearSnackbarEvents()V",
        0
    ), Function0<Any?> {
    /**
     * The cast works because the receiver is the constructor's view model.
     */
    override fun invoke() {
        (this.receiver as EditPoViewModel).clearSnackbarEvents()
    }

}
