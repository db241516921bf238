/*
 * Maps an equipment type code to CommandEquipmentType.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.CommandEquipmentType

class CommandEquipmentTypeMapper() {

    /**
     * Null or empty gives null; "LT" gives LT, and any other code, such as "XX", gives OTHER.
     */
    fun map(type: String?): CommandEquipmentType? {
        if (type.isNullOrEmpty()) return null
        return when (type) {
            "LT" -> CommandEquipmentType.LT
            else -> CommandEquipmentType.OTHER
        }
    }

}
