package com.elterel.unitedrentals.urshared.ui.jobsite

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteEquipmentDetails

/**
 * Result returned from jobsite details composition.
 * Contains display-ready view data and extracted job site name.
 */
data class JobsiteDetailsResult(
    val viewData: SharedViewData,
    val jobsiteName: String,
    // Optional: raw data the view data was built from
    val data: JobsiteEquipmentDetails? = null
)
