/*
 * Builds a ReservationEntity from a reservation detail response. Attributes come from the
 * response's primary data, and the jobsite is mapped by JobsiteEntityMapper. The branch is
 * resolved through BranchesService from the included BranchDTO items, and the first included Order
 * supplies the spend estimate. Branch-local contract dates are preferred over the raw start and
 * end dates, and required attributes are force-unwrapped, so a missing one throws instead of
 * producing a partial entity.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.entities.timezone.toDate
import com.elterel.unitedrentals.networkmodel.branches.BranchDTO
import com.elterel.unitedrentals.networkmodel.reservations.Order
import com.elterel.unitedrentals.networkmodel.reservations.ReservationDetailResponse
import com.elterel.unitedrentals.networkmodel.reservations.contractEndBranchDateTime
import com.elterel.unitedrentals.networkmodel.reservations.contractStartBranchDateTime
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.service.BranchesService

class ReservationDetailEntityMapper(
    private val dateConverter: DateConverter,
    private val jobsiteEntityMapper: JobsiteEntityMapper,
    private val branchesService: BranchesService
) {

    /**
     * Throws NoSuchElementException when none of the included BranchDTO ids resolves through
     * getBranchById, because firstNotNullOf finds no non-null result; failed lookups are skipped
     * through getOrNull rather than stopping the search.
     */
    suspend fun fromReservationDetailResponse(response: ReservationDetailResponse): ReservationEntity {
        val reservationAttribute = response.data.attributes
        val jobsiteEntity = jobsiteEntityMapper.fromReservationAttribute(reservationAttribute)
        // First included branch that can be resolved through the branches service
        val branch = response.included.filterIsInstance<BranchDTO>()
            .firstNotNullOf { branchDTO ->
                branchesService.getBranchById(branchId = BranchId(branchDTO.id), true).getOrNull()
            }
        // first() throws NoSuchElementException when the included list holds no Order, even if
        // every other part of the response is present.
        val order = response.included.filterIsInstance<Order>().first()
        // Both contract dates are computed against the reservation's own branch attribute and may
        // be null; the entity keeps them as they are and also uses them for startDate and endDate
        // when present.
        val contractStartDate = reservationAttribute.contractStartBranchDateTime(
            reservationAttribute.branch,
            dateConverter
        )
        val contractEndDate = reservationAttribute.contractEndBranchDateTime(
            reservationAttribute.branch,
            dateConverter
        )
        // quantityOnRent and dailyEstimatedSpend fall back to zero, and equipmentDocsUrl may stay
        // null; every value read with !! throws NullPointerException if absent. When a contract
        // date is null, its raw ZonedDateTime is converted instead, and a null conversion result
        // also throws.
        return ReservationEntity(
            id = response.data.id!!,
            transactionId = reservationAttribute.transactionId!!,
            status = reservationAttribute.status,
            name = reservationAttribute.name!!,
            endDate = contractEndDate?.toDate() ?: dateConverter.convertZonedDateTimeToDate(reservationAttribute.endDate)!!,
            startDate = contractStartDate?.toDate() ?: dateConverter.convertZonedDateTimeToDate(reservationAttribute.startDate)!!,
            catClass = reservationAttribute.catClass!!,
            quantity = reservationAttribute.quantity!!,
            quantityOnRent = reservationAttribute.quantityOnRent ?: 0,
            poNumber = reservationAttribute.poNumber!!,
            dayRate = reservationAttribute.dayRate!!,
            weekRate = reservationAttribute.weekRate!!,
            monthRate = reservationAttribute.monthRate!!,
            minimumRate = reservationAttribute.minimumRate!!,
            urWillDeliver = reservationAttribute.urWillDeliver!!,
            jobsite = jobsiteEntity,
            branch = branch,
            dailyEstimatedSpend = order.attributes.chargeEstimates?.totalRentalAmount ?: 0.0,
            dalRequesterName = reservationAttribute.dalRequesterName!!,
            imageUrl = reservationAttribute.imageUrl!!,
            equipmentDocsUrl = reservationAttribute.catalogItem?.url,
            contractStartDate = contractStartDate,
            contractEndDate = contractEndDate,
        )
    }
}
