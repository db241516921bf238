/*
 * Turns service-request domain data into view data for three screens: a fetched ServiceRequest
 * into details, a Transaction into creation form data, and a submission result with its params
 * into confirmation data. The details and confirmation mappings build a map image URL from the
 * requesting branch's coordinates through MapLinkBuilder. Phone numbers are formatted through
 * SharedPhoneFormatter, using either a branch or an equipment country code. Missing optional
 * values become empty strings, and missing coordinates become "0.0". mapDetails and
 * mapCreationData throw IllegalArgumentException from requireNotNull when required input is
 * absent.
 */
package com.elterel.unitedrentals.requestservice.models.mapper

import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.toOnsiteContactPersonDataModel
import com.elterel.unitedrentals.requestservice.RequestServiceConfirmationViewData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceCreationData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionResult
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.mappers.toOnsiteContactPerson

/**
 * Holds only the two injected collaborators and no mutable state, so its methods can be called in
 * any order and repeatedly.
 */
class RequestServiceViewDataMapper(
    private val mapLinkBuilder: MapLinkBuilder,
    private val phoneFormatter: SharedPhoneFormatter
) {
    /**
     * rentalId and serviceRequestId come from the caller, while id is the request's own id or
     * empty; contactFromRequest is always null on this path, unlike in mapConfirmation.
     */
    fun mapDetails(
        serviceRequest: ServiceRequest?,
        rentalId: String,
        serviceRequestId: String
    ): RequestServiceViewData {
        // Throws IllegalArgumentException with this message on null, and smart-casts
        // serviceRequest to non-null for the rest of the method.
        requireNotNull(serviceRequest) { "ServiceRequest cannot be null" }
        // Latitude and longitude stay null when the branch or its location is missing; they are
        // passed through unchanged, so buildHybridMapUrl decides what a missing coordinate yields.
        val mapImageUrl = mapLinkBuilder.buildHybridMapUrl(
            serviceRequest.requestingBranch?.location?.latitude,
            serviceRequest.requestingBranch?.location?.longitude,
            true
        )
        // The same raw number feeds both contactPhone and the formatted contactPhoneFormatted, so
        // the two always describe one phone; it is empty when there is no equipment-location
        // contact.
        val rawPhoneNumber = serviceRequest.eqpLocContact?.phone ?: ""
        val serviceRequestUUID = serviceRequest.id ?: ""

        // Each model is null when its person is absent, and the view data carries that null
        // through.
        val onBehalfOfTypeModel = serviceRequest.orderer?.toOnsiteContactPersonDataModel()
        val personTypeModel = serviceRequest.eqpLocContact?.toOnsiteContactPersonDataModel()
        // branchIsAvailable here reflects whether requestingBranch exists. Its coordinates become
        // strings via toString, or "0.0" when missing.
        val requestServiceConfirmationViewData = RequestServiceConfirmationViewData(
            rentalId = rentalId,
            id = serviceRequestUUID,
            serviceRequestId = serviceRequestId,
            issueName = serviceRequest.issueName,
            details = serviceRequest.details ?: "",
            equipmentItemId = serviceRequest.equipmentId ?: "",
            equipmentAddress1 = serviceRequest.equipmentLocation?.address1 ?: "",
            equipmentAddress2 = serviceRequest.equipmentLocation?.address2 ?: "",
            equipmentCity = serviceRequest.equipmentLocation?.city ?: "",
            equipmentState = serviceRequest.equipmentLocation?.state ?: "",
            equipmentZip = serviceRequest.equipmentLocation?.zip ?: "",
            contactName = "${serviceRequest.eqpLocContact?.firstName} ${serviceRequest.eqpLocContact?.lastName}",
            contactPhone = rawPhoneNumber,
            branchIsAvailable = serviceRequest.requestingBranch != null,
            branchType = serviceRequest.requestingBranch?.businessType ?: "",
            branchAddress1 = serviceRequest.requestingBranch?.address?.address1 ?: "",
            branchAddress2 = serviceRequest.requestingBranch?.address?.address2 ?: "",
            branchCityState = serviceRequest.requestingBranch?.address.formatCityState(),
            branchLatitude = serviceRequest.requestingBranch?.location?.latitude?.toString() ?: "0.0",
            branchLongitude = serviceRequest.requestingBranch?.location?.longitude?.toString()
                ?: "0.0",
            branchPhoneNumber = serviceRequest.requestingBranch?.phoneNumber ?: "",
            roadMapUrl = mapImageUrl,
            contactPhoneFormatted = phoneFormatter.formatPhone(
                rawPhoneNumber,
                serviceRequest.requestingBranch?.countryCode
            ),
            contactFromRequest = null,
            orderer = onBehalfOfTypeModel,
            onsiteContact = personTypeModel
        )
        // Only the Success variant is produced; missing input surfaces as the exception from
        // requireNotNull, not as another view-data state.
        return RequestServiceViewData.Success(
            details = requestServiceConfirmationViewData
        )
    }

    /**
     * Required fields are copied into local vals so the requireNotNull checks below smart-cast
     * them to non-null for the constructor call.
     */
    fun mapCreationData(transaction: Transaction): RequestServiceCreationData {
        val jobsite = transaction.jobsite
        val transId = transaction.transId
        val branch = transaction.branch
        val actualUrId = transaction.equipmentId
        // Checks run in this order, so when several fields are null the exception message names
        // the first one, jobsite.
        requireNotNull(jobsite) { "Jobsite cannot be null" }
        requireNotNull(transId) { "TransId cannot be null" }
        requireNotNull(branch) { "Branch cannot be null" }
        requireNotNull(actualUrId) { "Equipment id cannot be null" }

        // The branch's country code drives phone formatting; if conversion gives null, an empty
        // default display model is used so contactPerson is never null.
        val onsiteContact = transaction.onsiteContact.toOnsiteContactPerson(
            phoneFormatter,
            branch.countryCode
        )
        val onsiteContactViewData = onsiteContact?.toOnSiteContactPersonDisplayModel()
            ?: OnSiteContactPersonDisplayModel()

        // Prefer the actual UR equipment id; fall back to the transaction's equipment id
        val equipmentNumber = transaction.additionalInfo?.actualUREquipId?.takeIf { it.isNotBlank() }
            ?: transaction.equipmentId ?: ""

        // equipmentId gets equipmentNumber: for example, an actualUREquipId of " " is blank, so
        // transaction.equipmentId is used, and "" results only if both are missing. catClass and
        // name pass through unchecked.
        return RequestServiceCreationData(
            jobsite = jobsite,
            transId = transId,
            branch = branch,
            equipmentId = equipmentNumber,
            catClass = transaction.catClass,
            equipmentName = transaction.name,
            contactPerson = onsiteContactViewData
        )
    }

    /**
     * Builds the confirmation from what was submitted (params) plus the submission result, not
     * from a fetched record; requestingBranch may be null, in which case all branch fields take
     * their defaults.
     */
    fun mapConfirmation(
        result: ServiceRequestSubmissionResult,
        params: ServiceRequestSubmissionParams,
        requestingBranch: Branch?,
        contactPerson: OnSiteContactPersonWrapper,
        serviceRequestContactEmail: String
    ): RequestServiceConfirmationViewData {
        // Both "" and "0" count as no id: a phoneLogId of "0" yields "" for both id and
        // serviceRequestId, while "4821" is used for both.
        val requestServiceId = if (result.phoneLogId.isNotEmpty() && result.phoneLogId != "0") {
            result.phoneLogId
        } else {
            ""
        }

        val locationLat = requestingBranch?.location?.latitude
        val locationLong = requestingBranch?.location?.longitude
        val mapImgUrl =
            mapLinkBuilder.buildHybridMapUrl(locationLat, locationLong, true)

        // branchIsAvailable here depends on params.serviceLocation being non-empty, not on
        // requestingBranch, so it can be true while branch fields are empty. Orderer and onsite
        // phones are formatted with params.equipmentCountry, but contactPhoneFormatted uses the
        // branch's country code. The orderer email comes from serviceRequestContactEmail, and the
        // onsite email comes from the wrapper.
        return RequestServiceConfirmationViewData(
            rentalId = params.contract,
            id = requestServiceId,
            serviceRequestId = requestServiceId,
            issueName = params.issueName,
            details = params.details,
            equipmentItemId = params.equipmentNumber,
            equipmentAddress1 = params.equipmentAddress1,
            equipmentAddress2 = params.equipmentAddress2,
            equipmentCity = params.equipmentCity,
            equipmentState = params.equipmentState,
            equipmentZip = params.equipmentZip,
            contactName = "${params.logContactFirstName} ${params.logContactLastName}",
            contactPhone = params.logContactPhone,
            branchIsAvailable = params.serviceLocation.isNotEmpty(),
            branchType = requestingBranch?.businessType ?: "",
            branchAddress1 = requestingBranch?.address?.address1 ?: "",
            branchAddress2 = requestingBranch?.address?.address2 ?: "",
            branchCityState = requestingBranch?.address.formatCityState(),
            branchLatitude = requestingBranch?.location?.latitude?.toString() ?: "0.0",
            branchLongitude = requestingBranch?.location?.longitude?.toString() ?: "0.0",
            branchPhoneNumber = phoneFormatter.formatPhone(
                requestingBranch?.phoneNumber,
                requestingBranch?.countryCode
            ).ifEmpty {
                // If the formatter returns an empty string, the raw branch number is shown
                // unformatted; with no branch the result is "". Contact phones have no such
                // fallback.
                requestingBranch?.phoneNumber ?: ""
            },
            roadMapUrl = mapImgUrl,
            contactPhoneFormatted = phoneFormatter.formatPhone(
                contactPerson.contactPerson.phone,
                requestingBranch?.countryCode
            ),
            contactFromRequest = contactPerson,
            orderer = OnSiteContactPersonDisplayModel(
                guid = params.logContactGuid,
                firstName = params.logContactFirstName,
                lastName = params.logContactLastName,
                phone = params.logContactPhone,
                email = serviceRequestContactEmail,
                enableEmailContact = params.logContactEmailNotification,
                phoneFormatted = phoneFormatter.formatPhone(
                    params.logContactPhone,
                    params.equipmentCountry
                )
            ),
            onsiteContact = OnSiteContactPersonDisplayModel(
                guid = params.eqpLocContactGuid,
                firstName = params.eqpLocContactFirstName,
                lastName = params.eqpLocContactLastName,
                phone = params.eqpLocContactPhone,
                email = contactPerson.contactPerson.email,
                enableEmailContact = params.eqpLocContactEmailNotification,
                phoneFormatted = phoneFormatter.formatPhone(
                    params.eqpLocContactPhone,
                    params.equipmentCountry
                )
            ),
        )
    }
}
