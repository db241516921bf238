package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

/**
 * Builds [SharedViewData] for rows involving [DATA].
 */
interface RowTemplate<DATA : RowData> {
    /**
     * Must equal the [RowData.templateId] of the data this template builds.
     */
    val templateId: String
    fun build(data: DATA): SharedViewData
}
