package com.elterel.unitedrentals.networkmodel.requestservice

/**
 * The equipment a service request is for, known by its id.
 */
data class EquipmentToBeServicedData(val id: String)
