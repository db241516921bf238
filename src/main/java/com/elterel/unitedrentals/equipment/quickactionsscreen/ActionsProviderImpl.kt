/*
 * Supplies the quick actions texts by looking up Android string resources through the Resources
 * object taken from the Context passed at construction. Each method performs a single getString
 * lookup, with no caching and no formatting arguments. getVehicleDocumentTypeName is the only
 * method that chooses between resources: it picks one resource per document type. Several methods
 * reuse general resources whose keys are not specific to quick actions, such as the contract, call
 * branch and need help strings.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import android.content.Context
import android.content.res.Resources

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType

class ActionsProviderImpl(context: Context) : ActionsProvider {
    /**
     * Only the Resources object is stored; the constructor's Context is not a property. Strings
     * therefore resolve against the configuration of the Context supplied at construction.
     */
    private val resources: Resources = context.resources

    override fun getExtendActionName(): String {
        return resources.getString(R.string.equipment_quick_actions_extend)
    }

    override fun getRequestPickupName(): String {
        return resources.getString(R.string.equipment_return_request_pickup)
    }

    override fun getRequestServiceName(): String {
        // The request service label reuses the equipment detail screen's service button text.
        return resources.getString(R.string.equipment_detail_button_service)
    }

    override fun getRentAnotherOneName(): String {
        return resources.getString(R.string.equipment_quick_actions_rent_another)
    }

    override fun getViewServiceRequestName(): String {
        return resources.getString(R.string.equipment_detail_button_service_view)
    }

    override fun getViewContractName(): String {
        // Plain shared contract string, also used outside quick actions.
        return resources.getString(R.string.contract)
    }

    override fun getViewSignedContractName(): String {
        return resources.getString(R.string.signed_contract)
    }

    override fun getViewConditionReportName(): String {
        return resources.getString(R.string.equipment_detail_condition_report)
    }

    override fun getEditPurchaseOrderName(): String {
        return resources.getString(R.string.equipment_quick_actions_edit_po)
    }

    override fun getViewPickupTicketName(): String {
        // Resource key is quick_actions_pickup_ticket_title, while the method name speaks of a
        // view pickup ticket action.
        return resources.getString(R.string.quick_actions_pickup_ticket_title)
    }

    override fun getCallBranchName(): String {
        return resources.getString(R.string.call_branch)
    }

    override fun getDirectionsToBranchName(): String {
        return resources.getString(R.string.directions_to_branch)
    }

    override fun getNeedHelpSubTitleText(): String {
        // The rental variant; getNeedHelpReservationSubTitleText below covers reservations.
        return resources.getString(R.string.quick_actions_help_subtitle)
    }

    override fun getNeedHelpReservationSubTitleText(): String {
        return resources.getString(R.string.quick_actions_reservation_help_subtitle)
    }

    override fun getNeedHelpTitleText(): String {
        return resources.getString(R.string.need_help)
    }

    override fun getDocumentsSubTitleText(): String {
        // The documents subtitle reads the general available options subtitle resource.
        return resources.getString(R.string.quick_actions_available_options_subtitle)
    }

    override fun getDocumentsTitleText(): String {
        // The documents title reads the invoice details documents resource.
        return resources.getString(R.string.invoice_details_documents)
    }

    override fun getUnavailableActionsSubTitleDueToPickupText(): String {
        return resources.getString(R.string.quick_actions_pickup_unavailable_actions_subtitle)
    }

    override fun getUnavailableActionsSubTitleDueToContractPickupText(): String {
        // Reads the resource keyed for the extend action's unavailable subtitle.
        return resources.getString(R.string.quick_actions_extend_unavailable_actions_subtitle)
    }

    override fun getUnavailableActionsSubTitleDueToPickupPastDateText(): String {
        // Reads the service-past-pickup resource.
        return resources.getString(R.string.quick_actions_service_past_pickup_unavailable_actions_subtitle)
    }

    override fun getUnavailableActionsSubTitleRentalNotBeginText(): String {
        // Reads the general unavailable options subtitle resource, which has no key naming the
        // rental start.
        return resources.getString(R.string.quick_actions_unavailable_options_subtitle)
    }

    override fun getUnavailableActionsSubTitleServiceRequestExistsText() : String {
        return resources.getString(R.string.quick_actions_service_unavailable_actions_subtitle)
    }

    override fun getUnavailableActionsTitleText(): String {
        return resources.getString(R.string.quick_actions_unavailable_options_title)
    }

    override fun getWhatToDoSubTitleRentalText(): String {
        // Rental wording; the next method returns the reservation variant of the same subtitle.
        return resources.getString(R.string.quick_actions_available_actions_subtitle)
    }

    override fun getWhatToDoSubTitleReservationText(): String {
        return resources.getString(R.string.quick_actions_available_actions_for_reservations_subtitle)
    }

    override fun getWhatToDoTitleText(): String {
        return resources.getString(R.string.quick_actions_available_actions_title)
    }

    override fun getManageEquipmentAccessActionName(): String {
        return resources.getString(R.string.equipment_quick_actions_eam)
    }

    override fun getLightTowerRemoteControlActionName(): String {
        return resources.getString(R.string.equipment_quick_actions_control_light_tower)
    }

    /**
     * The when is used as an expression with no else branch. Its three branches must therefore
     * cover every VehicleDocumentType, and any new type fails compilation until it gets a resource
     * here.
     */
    override fun getVehicleDocumentTypeName(docType: VehicleDocumentType): String {
        return when (docType) {
            VehicleDocumentType.INSURANCE_CARD -> {
                resources.getString(R.string.vehicle_document_insurance_card)
            }

            VehicleDocumentType.REGISTRATION -> {
                resources.getString(R.string.vehicle_document_registration)
            }

            VehicleDocumentType.CAB_CARD -> {
                resources.getString(R.string.vehicle_document_cab_card)
            }


        }

    }

}
