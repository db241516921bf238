/*
 * Holds the route strings for the request service flow: the first five name its main steps and the
 * last five name contact and equipment location screens.
 */
package com.elterel.unitedrentals.requestservice.navigation

object RequestServiceScreen {
    /**
     * The value is main_page rather than first_step, so build links from the constant and not from
     * its name.
     */
    const val FirstStep = "main_page"
    const val SecondStep = "second_step"
    const val Details = "details"
    const val Confirm = "confirm"
    const val SelectIssue = "select_issue"

    const val UpdateServiceRequestContact = "update_service_request_contact"
    const val UpdateOnsiteContact = "update_onsite_contact"
    const val SelectServiceContact = "select_service_contact"
    const val SelectOnsiteContact = "select_onsite_contact"
    const val EquipmentLocation = "equipment_location"
}
