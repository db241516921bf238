/*
 * Abstract base that sets the produced view data to CommonViewData and requires an
 * InvoicesErrorParser; it adds no members of its own.
 */
package com.elterel.unitedrentals.invoices.helpers

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

abstract class InvoiceCommonViewDataErrorFactory(
    errorHandler: ErrorHandler,
    errorParser: InvoicesErrorParser,
) : BaseCommonViewDataErrorFactory<CommonViewData>(errorHandler, errorParser)
