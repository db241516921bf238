package com.elterel.unitedrentals.util.mappers

import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.urshared.transactions.entity.OnsiteInfo
import com.elterel.unitedrentals.urshared.transactions.entity.PickupType
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import java.util.Date
import kotlin.time.Instant
import kotlin.time.jdk8.toJavaInstant

/**
 * Blank parts are dropped, so make "CAT" with a blank model gives "CAT", both give "CAT / 320",
 * and neither gives "".
 */
private fun Transaction.getMakeModel() = listOfNotNull(
    equipmentDetails?.make, equipmentDetails?.model
)
    .filterNot(String::isBlank)
    .joinToString(" / ")

/**
 * NONE maps to an empty string; every other value uses its enum constant name.
 */
private fun PickupType.toName(): String {
    return if (this == PickupType.NONE) {
        ""
    } else {
        this.name
    }
}

/**
 * Each coordinate falls back separately: location.jobsiteLocation first, then jobsite.location,
 * then 0.0.
 */
private fun Transaction.getJobsiteLocation(): Location {
    return Location(
        this.location?.jobsiteLocation?.latitude ?: this.jobsite?.location?.latitude ?: 0.0,
        this.location?.jobsiteLocation?.longitude ?: this.jobsite?.location?.longitude ?: 0.0
    )
}

private fun Location?.toLocation() = Location(this?.latitude ?: 0.0, this?.longitude ?: 0.0)

/**
 * A null receiver yields the current time, or null when allowNull is true.
 */
fun Instant?.toDate(allowNull: Boolean = false): Date? =
    if (this != null) {
        Date.from(this.toJavaInstant())
    } else {
        if (allowNull) {
            null
        } else {
            Date()
        }
    }

fun ServiceRequest.toSimpleRequestServiceEntity(rentalId: String) = SimpleRequestServiceEntity(
    id = this.id.orEmpty(),
    issueName = this.issueName,
    serviceRequestId = this.serviceRequestId.orEmpty(),
    equipmentId = this.equipmentId.orEmpty(),
    jobId = rentalId,
    status = this.status.orEmpty()
)

fun ServiceRequest.toRequestServiceInfo() = QuickActionsScreenContract.RequestServiceInfo(
    id = this.id.orEmpty(),
    issueName = this.issueName,
    serviceRequestId = this.serviceRequestId.orEmpty()
)

fun OnsiteInfo?.toOnsiteContactPerson(
    phoneFormatter: SharedPhoneFormatter,
    countryCode: String?
): OnsiteContactPerson? {
    // A null OnsiteInfo maps to null.
    return this?.let {
        val id = it.id.orEmpty()
        val firstName = it.firstName.orEmpty()
        val lastName = it.lastName.orEmpty()
        // An empty or null cell phone falls back to the office phone, then to "".
        val phone = it.cellPhone?.ifEmpty { null } ?: it.officePhone.orEmpty()
        val email = it.email.orEmpty()
        // If formatting yields empty, clearPhone uses the raw cell phone, not the chosen phone.
        OnsiteContactPerson(
            id = id,
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            email = email,
            clearPhone = phoneFormatter.formatPhone(phone, countryCode).ifEmpty { it.cellPhone.orEmpty() }
        )
    }
}
