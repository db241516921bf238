/*
 * Turns rental, reservation and service-request network responses into app entities. Raw JSON
 * strings are parsed first and accepted only when their type tag matches; the result then goes to
 * the injected detail mappers. For lists, branch ids from every response are resolved in one
 * repository call, which builds a shared map. Invalid entries are filtered out, each entity's
 * branch is read from that map, and results are sorted by start date. Rental entities also get
 * delivery data, contract details, extendability and item counts, taken from the other responses
 * that share their transaction id.
 */
package com.elterel.unitedrentals.data.order

import com.elterel.unitedrentals.data.order.validator.validateRentalsAttributes
import com.elterel.unitedrentals.data.order.validator.validateReservationAttributes
import com.elterel.unitedrentals.data.util.JsonDtoParser
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntityFactory
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestsResponse
import com.elterel.unitedrentals.entities.servicerequest.SimpleRequestServiceEntity
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.branches.BranchDTO
import com.elterel.unitedrentals.networkmodel.contracts.ContractData
import com.elterel.unitedrentals.networkmodel.contracts.mapToContractEntity
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.DeliveryRequestResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.rental.RentalResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.revervation.ReservationResponse
import com.elterel.unitedrentals.networkmodel.order.model.ContractsWithRentalsMeta
import com.elterel.unitedrentals.networkmodel.order.model.DeliveryDataFactory
import com.elterel.unitedrentals.networkmodel.order.model.RentableEntityMapper
import com.elterel.unitedrentals.networkmodel.order.model.RentalDetailDto
import com.elterel.unitedrentals.networkmodel.order.model.RentalDetailEntityMapper
import com.elterel.unitedrentals.networkmodel.order.model.ReservationDetailEntityMapper
import com.elterel.unitedrentals.networkmodel.order.model.TransactionMeta
import com.elterel.unitedrentals.networkmodel.reservations.ReservationDetailResponse
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository

/**
 * All collaborators are injected as read-only properties and the class keeps no mutable state, so
 * its methods can be called in any order.
 */
open class RentalsDetailMapper constructor(
    private val deliveryDataFactory: DeliveryDataFactory,
    private val rentableEntityMapper: RentableEntityMapper,
    private val reservationDetailEntityMapper: ReservationDetailEntityMapper,
    private val rentalDetailEntityMapper: RentalDetailEntityMapper,
    private val deliveryStatusEntityFactory: DeliveryStatusEntityFactory,
    private val jsonParser: JsonDtoParser,
    private val dateConverter: DateConverter,
    private val branchesRepository: BranchesRepository
) {
    open suspend fun mapRentalDetails(rentalDetailDto: RentalDetailDto) =
        rentalDetailEntityMapper.mapToTransactionDetailEntity(rentalDetailDto)

    /**
     * Gives null when parsing yields null or when the top-level data type is not "rentals". A
     * reservation payload passed here therefore returns null instead of a wrongly mapped entity.
     */
    open suspend fun mapRentalDetailsFromJsonData(content: String): RentalDetailEntity? =
        jsonParser.parseToRentalDetailDto(content)
            ?.takeIf { it.data.type == "rentals" }
            ?.run { rentalDetailEntityMapper.mapToTransactionDetailEntity(this) }

    open suspend fun mapReservationDetails(response: ReservationDetailResponse): ReservationEntity {
        return reservationDetailEntityMapper.fromReservationDetailResponse(response)
    }

    /**
     * Unlike the rentals variant, the type tag is read from data.attributes and must equal the
     * singular "reservation".
     */
    open suspend fun mapReservationDetailsFromJsonData(content: String): ReservationEntity? {
        return jsonParser.parseToReservationDetailResponse(content)
            ?.takeIf { it.data.attributes.type == "reservation" }
            ?.run { reservationDetailEntityMapper.fromReservationDetailResponse(this) }
    }

    /**
     * meta and included are accepted but not read.
     */
    open suspend fun mapFromReservationsToRentableEntities(
        reservationResponses: List<ReservationResponse>,
        @Suppress("UNUSED_PARAMETER") meta: TransactionMeta?,
        @Suppress("UNUSED_PARAMETER") included: List<IncludedType>?
    ): List<RentableEntity> {
        // Resolve branch details for all reservation responses
        val branchesIds = reservationResponses
            .mapNotNull { it.attributes.branchId }
        // Branch ids are collected before validation, so branches of reservations that are dropped
        // below are still requested.
        val branchIdToBranchMap = getBranchIdToBranchMap(branchesIds)
        // map only reservations with valid fields
        val validReservationResponses = reservationResponses.filter { reservationResponse ->
            validateReservationAttributes(reservationResponse.attributes)
        }
        // Each surviving reservation becomes an entity whose branch comes from the shared map. The
        // branch stays null when the response has no branch id or the repository returned no
        // branch for it.
        return validReservationResponses
            .map { reservationResponse ->
                rentableEntityMapper
                    .mapFromReservationDetails(reservationResponse)
                    .apply {
                        // Reservations are never offered for extension, whatever the mapper set.
                        extendable = false
                        branch = reservationResponse.attributes.branchId?.let {
                            branchIdToBranchMap[BranchId(it)]
                        }
                    }
            }
            .sortedBy { it.startDate } //set default sort by start date
    }

    open suspend fun mapFromContractToRentableEntities(
        contractData: List<ContractData>,
        deliveryResponse: List<DeliveryRequestResponse>,
        rentals: List<RentalResponse>,
        @Suppress("UNUSED_PARAMETER") branches: List<BranchDTO>,
        @Suppress("UNUSED_PARAMETER") meta: ContractsWithRentalsMeta?
    ): List<RentableEntity> {
        // Resolve branch details for all rental responses
        val branchesIds = rentals
            .mapNotNull { it.attributes.branchId }
        val branchIdToBranchMap = getBranchIdToBranchMap(branchesIds)
        // Only validated rentals become entities. The per-transaction lookups below still scan the
        // full rentals list, including entries rejected here.
        val validRentals = rentals.filter { rentalResponse ->
            validateRentalsAttributes(rentalResponse.attributes)
        }
        return validRentals
            .map { rentalResponse ->
                rentableEntityMapper.mapFromRentalResponse(rentalResponse)
                    .apply {
                        // Takes the first delivery whose rentals relationship id equals this
                        // entity's id. It may be null, and null is passed to the factory calls as
                        // is.
                        val deliveryResponses = deliveryResponse.find {
                            it.relationships.rentals?.data?.id == id
                        }
                        // External hauling takes precedence. When the hauling names from the
                        // matched delivery count as external, the generic external-hauling
                        // delivery data replaces the normal delivery data.
                        deliveryData =
                            if (deliveryStatusEntityFactory.hasExternalHauling(deliveryDataFactory.getExternalHaulingNames(deliveryResponses)))
                                deliveryDataFactory.createDeliveryDateForExternalHauling()
                        else deliveryDataFactory.createDeliveryData(deliveryResponses)
                        branch = rentalResponse.attributes.branchId?.let {
                            branchIdToBranchMap[BranchId(it)]
                        }
                        // A contract is matched by comparing its id with the entity's transaction
                        // id. Without a match, contractDetails stays null and extendability
                        // depends only on pick-ups.
                        val contract = contractData.find { cd -> cd.id == transactionId }
                        contractDetails = contract?.let {
                            mapToContractEntity(
                                contractData = it,
                                jobsite = rentalResponse.attributes.jobsite,
                                rentals = rentals.filter { rsp -> rsp.attributes.transactionId == rentalResponse.attributes.transactionId },
                                dateConverter = dateConverter,
                                branchDetails = rentalResponse.attributes.branch
                            )
                        }
                        // Rentals in the same transaction whose pickupType differs from the empty
                        // string count as pick-ups. For example, with two rentals in one
                        // transaction and one of them scheduled for pick-up, extendable starts as
                        // false.
                        val pickUpRentals =
                            rentals.filter { rsp -> rsp.attributes.transactionId == rentalResponse.attributes.transactionId && rsp.attributes.pickupType != "" }
                        extendable = pickUpRentals.isEmpty()
                        // A non-null extendable flag in the contract's attributes overrides the
                        // pick-up result. A null flag keeps the pick-up-based value.
                        if (contract != null && contract.attributes != null) {
                            extendable = contract.attributes?.extendable ?: extendable
                        }
                        // Falls back to an empty list when the rental has no relationships or no
                        // service requests.
                        serviceRequestedIds =
                            rentalResponse.relationships?.serviceRequests?.data?.map { it.id }
                                ?: emptyList()
                        // Counts every rental sharing the transaction id, this one included. Three
                        // responses with the same transaction id give 3, even if one of them
                        // failed validation.
                        numberOfItemsOnContract =
                            rentals.filter { rsp -> rsp.attributes.transactionId == rentalResponse.attributes.transactionId }.size
                    }
            }
            .sortedBy { it.startDate } //set default sort by start date
    }

    /**
     * Ids are wrapped as BranchId and put into a set, so repeated branch ids are requested only
     * once. The callers index the result by BranchId.
     */
    private suspend fun getBranchIdToBranchMap(branchesIds: List<String>) =
        branchesRepository.getByIds(
            branchIds = branchesIds
                .map { BranchId(it) }
                .toSet()
        )

    /**
     * issueName, serviceRequestId and status must be present as String values in the attributes
     * map, or the cast throws. Missing equipment or rental relationship ids become empty strings
     * instead.
     */
    open fun mapToSimpleServiceRequests(serviceRequestResponse: ServiceRequestsResponse): List<SimpleRequestServiceEntity> =
        serviceRequestResponse.data.map { serviceRequestDetailDto ->
            SimpleRequestServiceEntity(
                id = serviceRequestDetailDto.id,
                issueName = serviceRequestDetailDto.attributes["issueName"] as String,
                requestId = serviceRequestDetailDto.attributes["serviceRequestId"] as String,
                equipmentId = serviceRequestDetailDto.relationships.equipmentToBeServiced?.data?.id
                    ?: "",
                rentalId = serviceRequestDetailDto.relationships.rental?.data?.id ?: "",
                status = serviceRequestDetailDto.attributes["status"] as String
            )
        }
}
