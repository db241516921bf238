/*
 * Turns quick-action button taps into two effects: an analytics event, sometimes with one
 * parameter, and a QuickActionsCodes value posted to a SingleLiveEvent that another component
 * observes. setLiveEvent must be called before any click method, because clickEvent is lateinit
 * and every click posts to it. setHasMultipleItems and setEquipmentName store context that is read
 * later, by the pickup click and the equipment-access click respectively. The view-service-request
 * and view-pickup-ticket actions post their code without logging anything.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes
import com.elterel.unitedrentals.util.analytics.AnalyticsEvent
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.analytics.EAMParameter
import com.elterel.unitedrentals.util.analytics.RequestPickupParameter

class QuickActionsClickHandlerImpl(
    private val analyticsHelper: AnalyticsHelper
) : QuickActionsScreenClickHandler {

    /**
     * Logged as the string "true" or "false" in the pickup analytics map. It stays false until
     * setHasMultipleItems is called.
     */
    private var hasMultipleItems = false
            set(value) { field = value }

    /**
     * Sent as the equipment parameter when managing equipment access. It stays empty until
     * setEquipmentName is called.
     */
    private var equipmentName = ""
        set(value) { field = value }

    /**
     * Assigned only by setLiveEvent. A click before that throws
     * UninitializedPropertyAccessException, and no analytics call happens first for that click
     * beyond the log on the line above the post.
     */
    private lateinit var clickEvent: SingleLiveEvent<QuickActionsCodes>

    override fun onExtendClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.EXTEND_STARTED.eventName)
        // postValue hands the code to the main thread, so observers receive it after this method
        // has returned.
        clickEvent.postValue(QuickActionsCodes.EXTEND)
    }

    override fun onRequestPickupClicked() {
        analyticsHelper.logEvent(
            AnalyticsEvent.RETURN_STARTED.eventName,
            mutableMapOf<String, String>().apply {
                // The map has exactly one entry. For example, a contract with several items logs
                // MULTIPLE_ITEMS = "true".
                this[RequestPickupParameter.MULTIPLE_ITEMS.parameter] = hasMultipleItems.toString()
            }
        )
        clickEvent.postValue(QuickActionsCodes.PICKUP)
    }

    override fun onRequestServiceClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.SERVICE_REQUEST_STARTED.eventName)
        clickEvent.postValue(QuickActionsCodes.SERVICE_REQUEST)
    }

    override fun onRentAnotherOneClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.RENT_ANOTHER_WEB_ACTION.eventName)
        // The web and call variants log different events and post different codes, so the observer
        // can tell them apart.
        clickEvent.postValue(QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB)
    }

    override fun onRentAnotherOneByCall() {
        analyticsHelper.logEvent(AnalyticsEvent.RENT_ANOTHER_CALL_ACTION.eventName)
        clickEvent.postValue(QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL)
    }

    override fun onViewRequestServiceClicked() {
        // No analytics event is logged for this action. Only the code is posted.
        clickEvent.postValue(QuickActionsCodes.VIEW_SERVICE_REQUEST)
    }

    override fun onViewContractClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.VIEW_CONTRACT.eventName)
        clickEvent.postValue(QuickActionsCodes.VIEW_CONTRACT)
    }

    override fun onEditPurchaseOrderClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.EDIT_PO.eventName)
        clickEvent.postValue(QuickActionsCodes.EDIT_PURCHASE_ORDER)
    }

    override fun onViewPickupTicketClicked() {
        // As with viewing a service request, this only posts the code and logs nothing.
        clickEvent.postValue(QuickActionsCodes.VIEW_PICKUP_TICKET)
    }

    override fun onCallBranchClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.CALL_BRANCH.eventName)
        clickEvent.postValue(QuickActionsCodes.CALL_BRANCH)
    }

    override fun getDirectionsToBranchClicked() {
        analyticsHelper.logEvent(AnalyticsEvent.DIRECTIONS_TO_BRANCH.eventName)
        clickEvent.postValue(QuickActionsCodes.DIRECTIONS_TO_BRANCH)
    }

    override fun manageEquipmentAccess() {
        analyticsHelper.logEvent(
            AnalyticsEvent.EAM_MANAGE_EAM.eventName,
            mutableMapOf<String, String>().apply {
                this[EAMParameter.EQUIPMENT.parameter] = equipmentName
            }
        )
        clickEvent.postValue(QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS)
    }

    override fun setLiveEvent(event: SingleLiveEvent<QuickActionsCodes>) {
        clickEvent = event
    }

    override fun setHasMultipleItems(value: Boolean) {
        hasMultipleItems = value
    }

    override fun setEquipmentName(value: String) {
        equipmentName = value
    }
}
