/*
 * Holds an immutable PIN record whose update methods each return a changed copy made by the
 * data-class copy, so callers must use the returned value. The updates can be chained, for example
 * updateNote(n).updateEmail(e). sanitise builds a new instance in which the pin code, note,
 * operator group name, email and cell phone pass through the String sanitise extension. The
 * account id, vendor, key id and status are carried over unchanged.
 */
package com.elterel.unitedrentals.urshared.eam.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise

data class UpdatablePinMetadata(
    val accountId: String,
    val eamVendor: String,
    val keyId: String,
    val pinCode: String,
    val status: PinStatus,
    val note: String,
    val operatorGroupName: String,
    val email: String,
    val cellPhone: String,
) : DataSanitiser<UpdatablePinMetadata> {

    fun updateNote(newNote: String): UpdatablePinMetadata {
        return copy(note = newNote)
    }

    fun updateOperatorGroupName(newOperatorGroupName: String): UpdatablePinMetadata {
        return copy(operatorGroupName = newOperatorGroupName)
    }

    fun updateEmail(newEmail: String): UpdatablePinMetadata {
        return copy(email = newEmail)
    }

    fun updateCellPhone(newCellPhone: String): UpdatablePinMetadata {
        return copy(cellPhone = newCellPhone)
    }

    fun updateStatus(newStatus: PinStatus): UpdatablePinMetadata {
        return copy(status = newStatus)
    }

    override fun sanitise(): UpdatablePinMetadata {
        return UpdatablePinMetadata(
            accountId = accountId,
            eamVendor = eamVendor,
            keyId = keyId,
            pinCode = pinCode.sanitise(),
            status = status,
            note = note.sanitise(),
            operatorGroupName = operatorGroupName.sanitise(),
            email = email.sanitise(),
            cellPhone = cellPhone.sanitise()
        )
    }
}
