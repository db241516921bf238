/*
 * List item that pairs the alerts view data with a click handler taking a nullable deep link.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata

import com.elterel.unitedrentals.core.base.ListItem

data class EquipmentAlertsWrapperListItem(val data: EquipmentAlertsViewData, val onClick: (deepLink: String?) -> Unit) :
        ListItem
