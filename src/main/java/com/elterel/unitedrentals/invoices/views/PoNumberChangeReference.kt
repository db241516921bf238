/*
 * One-argument function bound to an EditPoViewModel that passes each PO number string to its
 * onPoNumberTextChange handler.
 */
package com.elterel.unitedrentals.invoices.views

import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class PoNumberChangeReference(editPoViewModel: EditPoViewModel) :
    FunctionReferenceImpl(
        1,
        editPoViewModel,
        EditPoViewModel::class.java,
        "onPoNumberTextChange",
        "onPoNumberTextChange(Ljava/lang/String;)V",
        0
    ), Function1<String, Any?> {
    /**
     * The receiver is the view model given to the constructor, so the cast holds.
     */
    override fun invoke(poNumber: String) {
        (this.receiver as EditPoViewModel).onPoNumberTextChange(poNumber)
    }

}
