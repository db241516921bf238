/*
 * Turns quick-action taps into two effects: an analytics event logged synchronously, then a
 * QuickActionsCodes value emitted into a shared flow supplied by the caller. Each emit runs in a
 * coroutine launched on the provider's scope, so the click method returns without suspending even
 * when the flow's collectors are slow. setLiveEvent must be called before any click, and the two
 * setters supply context to the pickup and equipment-access analytics calls. Three actions (view
 * service request, view pickup ticket and light tower remote control) emit without logging
 * analytics.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCodes
import com.elterel.unitedrentals.urshared.analytics.Analytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class QuickActionsScreenClickHandlerImpl(
    private val analytics: Analytics,
    private val scopeProvider: CoroutineScopeProvider
) : QuickActionsScreenClickHandler {

    /**
     * Sent to pickup analytics as the string "true" or "false"; stays false until
     * setHasMultipleItems is called.
     */
    private var hasMultipleItems = false
    /**
     * Passed to equipment-access analytics; keeps its initial value if setEquipmentName is never
     * called.
     */
    private var equipmentName = ""

    /**
     * Set only by setLiveEvent and read inside the launched coroutines, so a click before
     * setLiveEvent fails inside the coroutine with UninitializedPropertyAccessException rather
     * than in the click method itself.
     */
    private lateinit var clickEvent: MutableSharedFlow<QuickActionsCodes>

    /**
     * Replaces any earlier flow; clicks after this call emit only into the new one.
     */
    override fun setLiveEvent(event: MutableSharedFlow<QuickActionsCodes>) {
        clickEvent = event
    }

    override fun onExtendClicked() {
        analytics.extendContract.started()
        // Analytics is logged before this launch, so the event is recorded even if the emit never
        // completes.
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.EXTEND)
        }
    }

    override fun onRequestPickupClicked() {
        analytics.pickupRequest.started(hasMultipleItems.toString())
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.PICKUP)
        }
    }

    override fun onRequestServiceClicked() {
        analytics.serviceRequest.started()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.SERVICE_REQUEST)
        }
    }

    override fun onRentAnotherOneClicked() {
        analytics.rentAnother.web()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB)
        }
    }

    override fun onRentAnotherOneByCall() {
        analytics.rentAnother.call()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL)
        }
    }

    override fun onViewRequestServiceClicked() {
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.VIEW_SERVICE_REQUEST)
        }
    }

    override fun onViewContractClicked() {
        analytics.contract.view()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.VIEW_CONTRACT)
        }
    }

    override fun onViewSignedContractClicked() {
        analytics.contract.viewSigned()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.VIEW_SIGNED_CONTRACT)
        }
    }

    override fun onViewConditionReportClicked() {
        analytics.contract.viewConditionReport()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.VIEW_CONDITION_REPORT)
        }
    }

    override fun onEditPurchaseOrderClicked() {
        analytics.editPo.edit()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.EDIT_PURCHASE_ORDER)
        }
    }

    override fun onViewPickupTicketClicked() {
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.VIEW_PICKUP_TICKET)
        }
    }

    override fun onCallBranchClicked() {
        analytics.branch.call()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.CALL_BRANCH)
        }
    }

    override fun getDirectionsToBranchClicked() {
        analytics.branch.directions()
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.DIRECTIONS_TO_BRANCH)
        }
    }

    override fun manageEquipmentAccess() {
        // Reads the name held at click time, so a later setEquipmentName call changes what
        // subsequent clicks report.
        analytics.eam.manageEam(equipmentName)
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS)
        }
    }

    override fun onLightTowerRemoteControlClicked() {
        scopeProvider.scope.launch {
            clickEvent.emit(QuickActionsCodes.LIGHT_TOWER_REMOTE_CONTROL)
        }
    }

    override fun setHasMultipleItems(value: Boolean) {
        hasMultipleItems = value
    }

    override fun setEquipmentName(value: String) {
        equipmentName = value
    }
}
