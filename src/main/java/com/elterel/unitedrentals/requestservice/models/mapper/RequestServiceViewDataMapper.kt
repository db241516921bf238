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

internal class RequestServiceViewDataMapper(
    private val mapLinkBuilder: MapLinkBuilder,
    private val phoneFormatter: SharedPhoneFormatter
) {
    /**
     * Builds view data for an existing service request. rentalId and serviceRequestId are passed
     * through unchanged, while the UUID comes from the request itself, or empty if absent.
     */
    fun mapDetails(
        serviceRequest: ServiceRequest?,
        rentalId: String,
        serviceRequestId: String
    ): RequestServiceViewData {
        // A null request throws IllegalArgumentException. This mapper only ever returns Success.
        requireNotNull(serviceRequest) { "ServiceRequest cannot be null" }
        // Latitude and longitude are null when the request has no requesting branch or the branch
        // has no location.
        val mapImageUrl = mapLinkBuilder.buildHybridMapUrl(
            serviceRequest.requestingBranch?.location?.latitude,
            serviceRequest.requestingBranch?.location?.longitude,
            true
        )
        val rawPhoneNumber = serviceRequest.eqpLocContact?.phone ?: ""
        val serviceRequestUUID = serviceRequest.id ?: ""

        val onBehalfOfTypeModel = serviceRequest.orderer?.toOnsiteContactPersonDataModel()
        val personTypeModel = serviceRequest.eqpLocContact?.toOnsiteContactPersonDataModel()
        // isNonOrf here is true only when a requesting branch is present. Missing branch
        // coordinates become "0.0" rather than null.
        val requestServiceConfirmationViewData = RequestServiceConfirmationViewData(
            contractId = rentalId,
            serviceRequestUUID = serviceRequestUUID,
            serviceRequestId = serviceRequestId,
            issue = serviceRequest.issueName,
            details = serviceRequest.details ?: "",
            equipmentId = serviceRequest.equipmentId ?: "",
            equipmentStreet1 = serviceRequest.equipmentLocation?.address1 ?: "",
            equipmentStreet2 = serviceRequest.equipmentLocation?.address2 ?: "",
            equipmentCity = serviceRequest.equipmentLocation?.city ?: "",
            equipmentState = serviceRequest.equipmentLocation?.state ?: "",
            equipmentZip = serviceRequest.equipmentLocation?.zip ?: "",
            primaryContactFullName = "${serviceRequest.eqpLocContact?.firstName} ${serviceRequest.eqpLocContact?.lastName}",
            primaryContactPhoneNo = rawPhoneNumber,
            isNonOrf = serviceRequest.requestingBranch != null,
            branchBusinessType = serviceRequest.requestingBranch?.businessType ?: "",
            branchAddress1 = serviceRequest.requestingBranch?.address?.address1 ?: "",
            branchAddress2 = serviceRequest.requestingBranch?.address?.address2 ?: "",
            branchCityState = serviceRequest.requestingBranch?.address.formatCityState(),
            branchLatitude = serviceRequest.requestingBranch?.location?.latitude?.toString() ?: "0.0",
            branchLongitude = serviceRequest.requestingBranch?.location?.longitude?.toString()
                ?: "0.0",
            branchPhoneNo = serviceRequest.requestingBranch?.phoneNumber ?: "",
            mapImgUrl = mapImageUrl,
            parsedPrimaryPhoneNo = phoneFormatter.formatPhone(
                rawPhoneNumber,
                serviceRequest.requestingBranch?.countryCode
            ),
            serviceRequestFor = null,
            service_request_on_behalf = onBehalfOfTypeModel,
            service_request_equip_loc_contact = personTypeModel
        )
        return RequestServiceViewData.Success(
            data = requestServiceConfirmationViewData
        )
    }

    /**
     * Builds the form data for a new service request from a rental transaction. Throws if jobsite,
     * transaction id, branch or equipment id is missing.
     */
    fun mapCreationData(transaction: Transaction): RequestServiceCreationData {
        val jobsite = transaction.jobsite
        val transId = transaction.transId
        val branch = transaction.branch
        val actualUrId = transaction.equipmentId
        // Each check throws IllegalArgumentException for the first missing field, in this order.
        // Passing also narrows the locals to non-null for the constructor below.
        requireNotNull(jobsite) { "Jobsite cannot be null" }
        requireNotNull(transId) { "TransId cannot be null" }
        requireNotNull(branch) { "Branch cannot be null" }
        requireNotNull(actualUrId) { "Equipment id cannot be null" }

        // The onsite contact phone is formatted with the branch country code. A null result falls
        // back to an empty display model.
        val onsiteContact = transaction.onsiteContact.toOnsiteContactPerson(
            phoneFormatter,
            branch.countryCode
        )
        val onsiteContactViewData = onsiteContact?.toOnSiteContactPersonDisplayModel()
            ?: OnSiteContactPersonDisplayModel()

        // Prefer the actual UR equipment id; fall back to the transaction's equipment id
        val equipmentNumber = transaction.additionalInfo?.actualUREquipId?.takeIf { it.isNotBlank() }
            ?: transaction.equipmentId ?: ""

        return RequestServiceCreationData(
            jobsite = jobsite,
            transactionId = transId,
            branch = branch,
            equipmentId = equipmentNumber,
            partsClass = transaction.catClass,
            equipmentModel = transaction.name,
            onsiteContactPerson = onsiteContactViewData
        )
    }

    /**
     * Builds the confirmation from the submitted params and the submission result, not from a
     * refetched request. isNonOrf is derived from the service location rather than from the
     * branch.
     */
    fun mapConfirmation(
        result: ServiceRequestSubmissionResult,
        params: ServiceRequestSubmissionParams,
        requestingBranch: Branch?,
        contactPerson: OnSiteContactPersonWrapper,
        serviceRequestContactEmail: String
    ): RequestServiceConfirmationViewData {
        // A phoneLogId of "0" is treated like an empty one, so the confirmation shows no id. The
        // same value fills both the UUID and the id fields.
        val requestServiceId = if (result.phoneLogId.isNotEmpty() && result.phoneLogId != "0") {
            result.phoneLogId
        } else {
            ""
        }

        val locationLat = requestingBranch?.location?.latitude
        val locationLong = requestingBranch?.location?.longitude
        val mapImgUrl =
            mapLinkBuilder.buildHybridMapUrl(locationLat, locationLong, true)

        // With no requesting branch, branch text fields become empty and coordinates "0.0". Both
        // contact models format phones with the equipment country, while the primary phone uses
        // the branch country code.
        return RequestServiceConfirmationViewData(
            contractId = params.contract,
            serviceRequestUUID = requestServiceId,
            serviceRequestId = requestServiceId,
            issue = params.issueName,
            details = params.details,
            equipmentId = params.equipmentNumber,
            equipmentStreet1 = params.equipmentAddress1,
            equipmentStreet2 = params.equipmentAddress2,
            equipmentCity = params.equipmentCity,
            equipmentState = params.equipmentState,
            equipmentZip = params.equipmentZip,
            primaryContactFullName = "${params.logContactFirstName} ${params.logContactLastName}",
            primaryContactPhoneNo = params.logContactPhone,
            isNonOrf = params.serviceLocation.isNotEmpty(),
            branchBusinessType = requestingBranch?.businessType ?: "",
            branchAddress1 = requestingBranch?.address?.address1 ?: "",
            branchAddress2 = requestingBranch?.address?.address2 ?: "",
            branchCityState = requestingBranch?.address.formatCityState(),
            branchLatitude = requestingBranch?.location?.latitude?.toString() ?: "0.0",
            branchLongitude = requestingBranch?.location?.longitude?.toString() ?: "0.0",
            branchPhoneNo = phoneFormatter.formatPhone(
                requestingBranch?.phoneNumber,
                requestingBranch?.countryCode
            ).ifEmpty {
                // If formatting yields an empty string, the unformatted branch number is shown
                // instead, or empty when there is no branch.
                requestingBranch?.phoneNumber ?: ""
            },
            mapImgUrl = mapImgUrl,
            parsedPrimaryPhoneNo = phoneFormatter.formatPhone(
                contactPerson.contactPerson.phone,
                requestingBranch?.countryCode
            ),
            serviceRequestFor = contactPerson,
            service_request_on_behalf = OnSiteContactPersonDisplayModel(
                uuid = params.logContactGuid,
                firstName = params.logContactFirstName,
                lastName = params.logContactLastName,
                phone = params.logContactPhone,
                email = serviceRequestContactEmail,
                emailNotification = params.logContactEmailNotification,
                phoneFormat = phoneFormatter.formatPhone(
                    params.logContactPhone,
                    params.equipmentCountry
                )
            ),
            service_request_equip_loc_contact = OnSiteContactPersonDisplayModel(
                uuid = params.eqpLocContactGuid,
                firstName = params.eqpLocContactFirstName,
                lastName = params.eqpLocContactLastName,
                phone = params.eqpLocContactPhone,
                email = contactPerson.contactPerson.email,
                emailNotification = params.eqpLocContactEmailNotification,
                phoneFormat = phoneFormatter.formatPhone(
                    params.eqpLocContactPhone,
                    params.equipmentCountry
                )
            ),
        )
    }
}
