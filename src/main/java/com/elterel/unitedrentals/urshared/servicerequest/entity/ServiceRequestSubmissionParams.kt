/*
 * Builds the payload for submitting a service request: two contacts (the one logging it and the
 * one at the equipment), the issue, the equipment and its address, transaction references and
 * optional images. The companion factory copies the caller's contact and issue fields and derives
 * the rest from a Transaction, turning missing nested values into defaults. sanitise() does not
 * change the instance but returns a new copy, so callers must use its result.
 */
package com.elterel.unitedrentals.urshared.servicerequest.entity

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

/**
 * As a data class, instances compare by value and copy() can change single fields, which
 * sanitise() relies on.
 */
data class ServiceRequestSubmissionParams(
    // Logging contact
    val logContactGuid: String,
    val logContactFirstName: String,
    val logContactLastName: String,
    val logContactPhone: String,
    val logContactEmailNotification: Boolean,

    // Equipment location contact
    val eqpLocContactGuid: String,
    val eqpLocContactFirstName: String,
    val eqpLocContactLastName: String,
    val eqpLocContactPhone: String,
    val eqpLocContactEmailNotification: Boolean,

    // Service request details
    val accountId: String,
    val issueCode: String,
    val issueName: String,
    val details: String,
    val requestLocation: String,

    // Equipment info
    val equipmentNumber: String,
    val catClass: String,
    val equipmentDescription: String,
    val equipmentAddress1: String,
    val equipmentAddress2: String,
    val equipmentCity: String,
    val equipmentState: String,
    val equipmentZip: String,
    val equipmentCountry: String,

    // Transaction reference
    val contract: String,
    val jobsiteId: String,
    val serviceLocation: String,

    val images: List<ServiceRequestImage> = emptyList(),
    val transactionId: String
) : DataSanitiser<ServiceRequestSubmissionParams> {
    /**
     * Only string fields that come from the user or the transaction pass through sanitise();
     * accountId, transactionId, images and the two notification flags are carried over as they
     * are.
     */
    override fun sanitise() = this.copy(
        logContactGuid = logContactGuid.sanitise(),
        logContactFirstName = logContactFirstName.sanitise(),
        logContactLastName = logContactLastName.sanitise(),
        logContactPhone = logContactPhone.sanitise(),
        eqpLocContactGuid = eqpLocContactGuid.sanitise(),
        eqpLocContactFirstName = eqpLocContactFirstName.sanitise(),
        eqpLocContactLastName = eqpLocContactLastName.sanitise(),
        eqpLocContactPhone = eqpLocContactPhone.sanitise(),
        issueCode = issueCode.sanitise(),
        issueName = issueName.sanitise(),
        details = details.sanitise(),
        requestLocation = requestLocation.sanitise(),
        equipmentNumber = equipmentNumber.sanitise(),
        catClass = catClass.sanitise(),
        equipmentDescription = equipmentDescription.sanitise(),
        equipmentAddress1 = equipmentAddress1.sanitise(),
        equipmentAddress2 = equipmentAddress2.sanitise(),
        equipmentCity = equipmentCity.sanitise(),
        equipmentState = equipmentState.sanitise(),
        equipmentZip = equipmentZip.sanitise(),
        equipmentCountry = equipmentCountry.sanitise(),
        contract = contract.sanitise(),
        jobsiteId = jobsiteId.sanitise(),
        serviceLocation = serviceLocation.sanitise()
    )

    companion object {
        // Contact, issue and image values come straight from the caller, while the account,
        // branch, equipment, address and reference fields are read from the transaction.
        fun fromTransaction(
            transaction: Transaction,
            issueCode: String,
            issueName: String,
            details: String,
            logContactGuid: String,
            logContactFirstName: String,
            logContactLastName: String,
            logContactPhone: String,
            logContactEmailNotification: Boolean,
            eqpLocContactGuid: String,
            eqpLocContactFirstName: String,
            eqpLocContactLastName: String,
            eqpLocContactPhone: String,
            eqpLocContactEmailNotification: Boolean,
            images: List<ServiceRequestImage> = emptyList()
        ): ServiceRequestSubmissionParams {
            // A transaction may have no jobsite; every value read through it below then falls back
            // to a default.
            val jobsite = transaction.jobsite
            // Null when either the jobsite or its address is missing, so the five address fields
            // become "" and the country becomes "US".
            val address = jobsite?.address

            // The equipment number prefers equipmentId unless it is blank: an id of "  " or ""
            // falls through to additionalInfo.actualUREquipId, then to "". requestLocation and
            // serviceLocation both take the branch id value, and both are "" when the transaction
            // has no branch. catClass, catClassDesc, accountId and id are used without fallbacks.
            return ServiceRequestSubmissionParams(
                logContactGuid = logContactGuid,
                logContactFirstName = logContactFirstName,
                logContactLastName = logContactLastName,
                logContactPhone = logContactPhone,
                logContactEmailNotification = logContactEmailNotification,
                eqpLocContactGuid = eqpLocContactGuid,
                eqpLocContactFirstName = eqpLocContactFirstName,
                eqpLocContactLastName = eqpLocContactLastName,
                eqpLocContactPhone = eqpLocContactPhone,
                eqpLocContactEmailNotification = eqpLocContactEmailNotification,
                accountId = transaction.accountId,
                issueCode = issueCode,
                issueName = issueName,
                details = details,
                requestLocation = transaction.branch?.id?.value ?: "",
                equipmentNumber = transaction.equipmentId?.takeIf { it.isNotBlank() } ?: transaction.additionalInfo?.actualUREquipId ?: "",
                catClass = transaction.catClass,
                equipmentDescription = transaction.catClassDesc,
                equipmentAddress1 = address?.address1 ?: "",
                equipmentAddress2 = address?.address2 ?: "",
                equipmentCity = address?.city ?: "",
                equipmentState = address?.state ?: "",
                equipmentZip = address?.zip ?: "",
                equipmentCountry = address?.country ?: "US",
                contract = transaction.transId ?: "",
                jobsiteId = jobsite?.id ?: "",
                serviceLocation = transaction.branch?.id?.value ?: "",
                images = images,
                transactionId = transaction.id
            )
        }
    }
}
