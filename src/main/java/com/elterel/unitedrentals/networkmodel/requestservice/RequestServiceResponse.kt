/*
 * Turns a service-request response into a RequestServiceEntity. The mapper reads only data, which
 * holds attributes and optional relationships, and never touches included. It copies the jobsite
 * contact, orderer and location field by field into entity types. It then builds the entity with
 * the branch the caller passes in.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.entities.servicerequest.EquipmentLocationData
import com.elterel.unitedrentals.entities.servicerequest.JobsiteContactData
import com.elterel.unitedrentals.entities.servicerequest.RequestServiceEntity
import com.elterel.unitedrentals.urshared.branches.entity.Branch

data class RequestServiceResponse(
    val data: RequestServiceData,
    val included : List<IncludedType>? = null
)

/**
 * The branch is passed through unchanged, so null stays null in the entity.
 */
fun RequestServiceResponse.mapToRequestServiceEntity(branch: Branch?): RequestServiceEntity {
    val attributes = data.attributes

    val jobsiteContactData = attributes.jobsiteContact.run {
        JobsiteContactData(
            firstName,
            lastName,
            phone
        )
    }

    /**
     * The orderer is mapped to the same JobsiteContactData type as the jobsite contact.
     */
    val ordererData = attributes.orderer.run {
        JobsiteContactData(
            firstName,
            lastName,
            phone
        )
    }

    val equipmentLocationData = attributes.equipmentLocation.run {
        EquipmentLocationData(
            address1,
            address2,
            city,
            state,
            zip
        )
    }

    /**
     * The arguments are positional, so their order must match the RequestServiceEntity
     * constructor.
     */
    return RequestServiceEntity(
        data.id,
        attributes.issueName,
        attributes.details,
        equipmentLocationData,
        ordererData,
        jobsiteContactData,
        attributes.serviceRequestId,
        attributes.dateRequest,
        attributes.dateCompleted,
        data.relationships?.equipmentToBeServiced?.data?.id ?: "",
        branch
    )
}
