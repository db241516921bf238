/*
 * Declares how each kind of rental record (rentable, reservation, reservation view data, rental
 * detail and contract rental) is mapped to a DisplayStatus. formatSubStatus is overloaded per
 * record type and returns a pair of strings. getEnRouteStatusNote builds a note from delivery
 * data.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailViewData

interface DisplayStatusProvider {
    fun getDisplayStatusForRentable(rentableEntity: RentableEntity): DisplayStatus

    fun getDisplayStatusForReservationEntity(entity: ReservationEntity): DisplayStatus

    fun getDisplayStatusForReservationDetailViewModel(entity: ReservationDetailViewData): DisplayStatus

    /**
     * This is the only getter that accepts a null entity, so implementations must still return a
     * DisplayStatus when there is no rental detail.
     */
    fun getDisplayStatusForRentalDetails(rentalDetailEntity: RentalDetailEntity?): DisplayStatus

    fun getDisplayStatusForContractRentalEntity(entity: ContractRentalEntity): DisplayStatus

    fun getEnRouteStatusNote(deliveryData: DeliveryData): String

    fun formatSubStatus(entity: ReservationEntity): Pair<String, String>
    fun formatSubStatus(entity: RentableEntity): Pair<String, String>
    fun formatSubStatus(entity: ReservationDetailViewData): Pair<String, String>
    fun formatSubStatus(entity: RentableListItem): Pair<String, String>
    fun formatSubStatus(entity: RentalDetailEntity): Pair<String, String>
}
