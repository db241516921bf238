/*
 * Defines the events a pickup request flow can emit: a finished step named by a string, a
 * submission carrying the confirmation data, a submit click, and close.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData

sealed class RequestPickupStepEvent {
    class RequestPickupStepDoneEvent(val step: String) : RequestPickupStepEvent()
    class RequestPickupSubmittedEvent(val confirmationInfo: PickupRequestConfirmationViewData) : RequestPickupStepEvent()
    class RequestPickupSubmitClickedEvent : RequestPickupStepEvent()
    class RequestPickupCloseEvent : RequestPickupStepEvent()
}
