/*
 * Callbacks for taps on rental detail sections; only the alerts callback carries data, a possibly
 * null alert type.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

interface RentalDetailActionHandler {
    fun onTransactionalInfoClicked()
    fun onEquipmentUsageClicked()

    fun onDeliveryAddressClicked()

    fun onRentalBranchClicked()

    fun onViewAllTelematicsClicked()

    fun onEquipmentAlertsClicked(alertType: String?)
}
