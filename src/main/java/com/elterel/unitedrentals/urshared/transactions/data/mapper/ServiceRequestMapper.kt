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
     * Missing text becomes an empty string. issueDescription and media are always empty. branch is
     * looked up by requestLocation. requestLocation is looked up by branchId, falling back to
     * requestLocation. An unknown id gives null.
     */
    suspend fun toDomain(dto: ServiceRequestResult, branches: Map<BranchId, Branch>) = ServiceRequest(
        phoneLogNumber = dto.phoneLogNumber,
        ticket = dto.status,
        action = dto.phoneLogNumber,
        accountId = dto.accountId,
        contract = dto.contract,
        equipmentId = dto.equipmentId,
        address = Address(
            address1 = dto.equipmentAddress1,
            address2 = dto.equipmentAddress2,
            city = dto.equipmentCity,
            state = dto.equipmentState,
            postalCode = dto.equipmentZip,
            country = dto.equipmentCountry,
        ),
        servicingBranch = branches[BranchId(dto.requestLocation ?: "")],
        issueCode = dto.issueCode ?: "",
        issueDescription = "",
        comment = dto.requestComment ?: "",
        dateTime = dto.requestDateTime ?: "",
        media = emptyList(),
        requestLocation = branches[BranchId(dto.branchId ?: dto.requestLocation ?: "")],
        eqpLocContact = ServiceRequestContact(
            "",
            dto.logContactFirstName ?: "",
            dto.logContactLastName ?: "",
            dto.logContactPhone ?: "",
            ""
        ),
        equipmentLocation = ServiceRequestContact(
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
