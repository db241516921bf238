/*
 * Mutable holder of shareable equipment fields; each field defaults to an empty string, and
 * equipmentStatus defaults to -1.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

data class RentalDetailShareData(var equipmentName: String = "", var equipmentId: String = "", var endDate: String = "", var equipmentStatus: Int = -1, var contractNumber: String = "", var gpsImage: String = "")
