/*
 * Base for view data; commonReportableError defaults to null and subclasses may override it.
 */
package com.elterel.unitedrentals.invoices.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData

open class CommonViewData {
    open val commonReportableError: ReportableErrorViewData? = null
}
