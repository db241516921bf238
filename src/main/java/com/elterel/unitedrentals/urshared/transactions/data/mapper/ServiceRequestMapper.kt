package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.transactions.data.dto.ServiceRequestResult
import com.elterel.unitedrentals.urshared.transactions.data.dto.ServiceRequestsDto
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest

class ServiceRequestMapper {

    /**
     * A null result gives an empty list. Entries that are not ServiceRequestResult, or whose
     * status is outside the accepted codes, are dropped.
     */
    suspend fun toDomainList(dto: ServiceRequestsDto, branches: Map<BranchId, Branch>): List<ServiceRequest> = dto
        .result
        ?.filterIsInstance<ServiceRequestResult>()
        ?.filter { it.status in SERVICE_REQUEST_STATUSES_ACCEPTED }
        ?.map { toDomain(it, branches) }
        ?: emptyList()

    /**
     * Missing text becomes an empty string; issueName is filled in later from the reason codes and
     * photoURLs is always empty. servicingBranch is looked up by requestLocation, requestingBranch
     * by branchId, falling back to requestLocation. An unknown id gives null. orderer is the contact
     * who logged the request, eqpLocContact the contact where the equipment stands.
     */
    suspend fun toDomain(dto: ServiceRequestResult, branches: Map<BranchId, Branch>) = ServiceRequest(
        id = dto.phoneLogNumber,
        serviceRequestId = dto.phoneLogNumber,
        status = dto.status,
        accountId = dto.accountId,
        contractId = dto.contract,
        equipmentId = dto.equipmentId,
        equipmentLocation = Address(
            address1 = dto.equipmentAddress1,
            address2 = dto.equipmentAddress2,
            city = dto.equipmentCity,
            state = dto.equipmentState,
            zip = dto.equipmentZip,
            country = dto.equipmentCountry,
        ),
        requestingBranch = branches[BranchId(dto.branchId ?: dto.requestLocation ?: "")],
        issueCode = dto.issueCode ?: "",
        issueName = "",
        details = dto.requestComment ?: "",
        dateRequested = dto.requestDateTime ?: "",
        photoURLs = emptyList(),
        servicingBranch = branches[BranchId(dto.requestLocation ?: "")],
        orderer = ServiceRequestContact(
            "",
            dto.logContactFirstName ?: "",
            dto.logContactLastName ?: "",
            dto.logContactPhone ?: "",
            ""
        ),
        eqpLocContact = ServiceRequestContact(
            "",
            dto.eqpLocContactFirstName ?: "",
            dto.eqpLocContactLastName ?: "",
            dto.eqpLocContactPhone ?: "",
            ""
        ),
    )
}

private val SERVICE_REQUEST_STATUSES_ACCEPTED = listOf(
    "A",
    "E",
    "F",
    "O",
    "P",
    "R",
    "S",
    "N",
)
