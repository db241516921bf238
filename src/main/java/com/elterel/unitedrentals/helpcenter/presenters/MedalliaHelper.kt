/*
 * Declares the feedback-form operations that presenters depend on: opening a form with or without
 * error-context parameters, relaying a notification to a form, and building parameter maps from
 * profile and rental data. Outcomes arrive asynchronously through MedalliaCallback rather than as
 * return values.
 */
package com.elterel.unitedrentals.helpcenter.presenters

import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData

interface MedalliaHelper {

    fun showMedalliaForm(formId: String, parameters: HashMap<String, Any?>, callback: MedalliaCallback)

    fun handleNotification(formId: String, callback: MedalliaCallback)

    fun createDeliveryTrackerFeedbackParams(
        profile: ProfileEntity?,
        rentalDetailViewData: RentalDetailViewData?
    ): HashMap<String, Any?>

    fun showMedalliaErrorForm(formId: String, callback: MedalliaCallback)
    fun createErrorMessageParams(): HashMap<String, Any?>
    fun getStatus(rentalDetailViewData: RentalDetailViewData): String

    /**
     * Parameter keys shared by the map builders, so the form sees the same names from every
     * caller.
     */
    companion object {
        const val ID_PARAM = "ID"
        const val EMAIL_PARAM = "Email"
        const val CONTRACT_ID_PARAM = "Contract"
        const val STATUS_PARAM = "Status"
        const val EQUIPMENT_ID_PARAM = "Equipment"
    }
}
