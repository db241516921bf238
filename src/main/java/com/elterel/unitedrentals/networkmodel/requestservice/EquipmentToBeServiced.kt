/*
 * Wraps equipment data; mapToRequestServiceEntity reads only its data.id.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

class EquipmentToBeServiced(
    val data: EquipmentToBeServicedData
)
