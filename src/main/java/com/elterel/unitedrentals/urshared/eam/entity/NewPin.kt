/*
 * Builds the data for creating a pin; the constructor is private, so from() is the entry point and
 * fixes the status to ACTIVE and the vendor to "TRK". Every method returns a new instance instead
 * of changing this one, so withVendor and sanitise can be chained in either order with the same
 * result.
 */
package com.elterel.unitedrentals.urshared.eam.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise

class NewPin private constructor(
    val accountId: String,
    val pinCode: String,
    val status: PinStatus,
    val note: String,
    val operatorGroupName: String,
    val email: String,
    val cellPhone: String,
    val vendor: String?,
    val keyId: String,
    val eqpAccess: String,
) : DataSanitiser<NewPin> {
    companion object {

        private const val EMPTY_VALUE = ""

        fun from(
            accountId: String,
            pinCode: String,
            note: String,
            operatorGroupName: String,
            email: String,
            cellPhone: String
        ): NewPin {
            // keyId and eqpAccess start as EMPTY_VALUE; only withVendor can change anything
            // afterwards.
            return NewPin(accountId, pinCode, PinStatus.ACTIVE, note, operatorGroupName, email, cellPhone, "TRK", EMPTY_VALUE, EMPTY_VALUE)
        }
    }

    fun withVendor(vendor: String?): NewPin {
        return NewPin(accountId, pinCode, status, note, operatorGroupName, email, cellPhone, vendor, keyId, eqpAccess)
    }

    /**
     * Only the pin code, note, operator group name, email and cell phone pass through sanitise;
     * the other fields are copied unchanged.
     */
    override fun sanitise(): NewPin {
        return NewPin(
            accountId, pinCode.sanitise(), status, note.sanitise(), operatorGroupName.sanitise(), email.sanitise(), cellPhone.sanitise(), vendor, keyId, eqpAccess
        )
    }
}
