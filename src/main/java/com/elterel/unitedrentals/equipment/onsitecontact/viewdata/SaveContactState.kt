/*
 * Models the outcome of saving an onsite contact as a sealed set of cases, so a when over it must
 * cover each one.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel

sealed class SaveContactState {
    /**
     * Cases that carry no data are singleton objects, compared by identity.
     */
    object NoChanges : SaveContactState()
    object Saving : SaveContactState()
    class Success(val contact: OnSiteContactPersonDisplayModel) : SaveContactState()
    class Error(val error: ReportableErrorViewData) : SaveContactState()
    /**
     * Holds display texts and the conflicting contacts as OnsiteContactPerson entities, unlike
     * Success, which holds a display model.
     */
    class Duplication(
        val title: String,
        val message: String,
        val mainButtonText: String,
        val duplicationType: DuplicationType,
        val contacts: List<OnsiteContactPerson>
    ) : SaveContactState()
}
