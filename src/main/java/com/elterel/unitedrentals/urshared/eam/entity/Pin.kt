/*
 * Holds a full pin record: account, vendor, key, status, contact fields, audit fields and an
 * optional equipment id list. toUpdatablePinMetadata extracts the editable subset as
 * UpdatablePinMetadata. sanitise returns a copy in which the pin code, note, operator group name,
 * email and cell phone go through sanitise and every other field is carried over.
 */
package com.elterel.unitedrentals.urshared.eam.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise

data class Pin(
    val accountId: String,
    val accountName: String,
    val vendor: String,
    val keyId: String,
    val pinCode: String,
    val status: PinStatus,
    val note: String,
    val operatorGroupName: String,
    val email: String,
    val cellPhone: String,
    val pinSent: String,
    val lastMaintainedBy: String,
    val lastMaintainedDate: String,
    val lastMaintainedTime: String,
    val createdBy: String,
    val createdDate: String,
    val createdTime: String,
    val equipmentIds: List<String>?
) : DataSanitiser<Pin> {

    /**
     * Arguments are positional, so their order must match the UpdatablePinMetadata constructor;
     * accountName, pinSent, the audit fields and equipmentIds are dropped.
     */
    fun toUpdatablePinMetadata(): UpdatablePinMetadata {
        return UpdatablePinMetadata(accountId, vendor, keyId, pinCode, status, note, operatorGroupName, email, cellPhone)
    }

    override fun sanitise(): Pin {
        return Pin(
            accountId = accountId,
            accountName = accountName,
            vendor = vendor,
            keyId = keyId,
            pinCode = pinCode.sanitise(),
            status = status,
            note = note.sanitise(),
            operatorGroupName = operatorGroupName.sanitise(),
            email = email.sanitise(),
            cellPhone = cellPhone.sanitise(),
            pinSent = pinSent,
            lastMaintainedBy = lastMaintainedBy,
            lastMaintainedDate = lastMaintainedDate,
            lastMaintainedTime = lastMaintainedTime,
            createdBy = createdBy,
            createdDate = createdDate,
            createdTime = createdTime,
            equipmentIds = equipmentIds
        )
    }
}
