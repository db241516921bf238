package com.elterel.unitedrentals.equipment.detail

import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract

/**
 * The equipment name shown in the delivery-history header.
 */
data class EquipmentNameModel(val name: String) : DeliveryHistoryContract.DeliveryHistoryEquipmentNameModel
