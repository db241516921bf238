/*
 * Abstract version of BaseCommonViewDataErrorFactory that fixes its view data type to
 * CommonViewData and hands the handler and parser straight to the parent.
 */
package com.elterel.unitedrentals.equipment.detail

import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.BaseCommonViewDataErrorFactory
import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData

abstract class DefaultCommonViewDataErrorFactory(
    errorHandler: ErrorHandler,
    errorParser: BaseErrorParser
) : BaseCommonViewDataErrorFactory<CommonViewData>(errorHandler, errorParser)
