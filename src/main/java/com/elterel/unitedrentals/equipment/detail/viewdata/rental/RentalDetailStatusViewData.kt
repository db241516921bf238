/*
 * Models the status section of a rental detail screen as a closed set of variants. Each variant
 * carries the same six shared display values, which are declared abstract on the parent, and adds
 * only the fields its own state needs. Because the hierarchy is sealed, a `when` over it can be
 * exhaustive without an else branch, so adding a variant stops such expressions from compiling
 * until they handle it.
 */
package com.elterel.unitedrentals.equipment.detail.viewdata.rental

sealed class RentalDetailStatusViewData {
    abstract val title: String
    abstract val photoUrl: String
    abstract val statusText: String
    /**
     * This is a plain Int, so nothing here limits which kind of color value callers may pass.
     */
    abstract val statusColor: Int
    abstract val jobsiteName: String
    abstract val equipmentId: String

    /**
     * Data class equality compares all eleven properties, so two instances that differ only in
     * gpsStatus are unequal.
     */
    data class Default(
        override val title: String,
        override val photoUrl: String,
        override val statusText: String,
        override val statusColor: Int,
        override val jobsiteName: String,
        override val equipmentId: String,
        val onRentUntil: Pair<String, String>,
        val quantityOnPickup: String,
        val quantityOnRent: String,
        val serviceRequestedSubStatus: String,
        val gpsStatus: String
    ) : RentalDetailStatusViewData()

    /**
     * Pending is the only variant that carries a Boolean flag instead of display text.
     */
    data class Pending(
        override val title: String,
        override val photoUrl: String,
        override val statusText: String,
        override val statusColor: Int,
        override val jobsiteName: String,
        override val equipmentId: String,
        val onRentUntil: Pair<String, String>,
        val gpsStatus: String,
        val shouldShowUnavailableDescription: Boolean
    ) : RentalDetailStatusViewData()

    /**
     * statusFormattedDate is nullable, unlike the other date strings, so callers must handle its
     * absence.
     */
    data class Delivered(
        override val title: String,
        override val photoUrl: String,
        override val statusText: String,
        override val statusColor: Int,
        override val jobsiteName: String,
        override val equipmentId: String,
        val onRentFormattedDate: String,
        val onRentUntil: Pair<String, String>,
        val statusFormattedDate: String?,
        val gpsStatus: String,
    ) : RentalDetailStatusViewData()

    data class DeliveredOnRent(
        override val title: String,
        override val photoUrl: String,
        override val statusText: String,
        override val statusColor: Int,
        override val jobsiteName: String,
        override val equipmentId: String,
        val onRentUntil: Pair<String, String>,
        val pickupAtBranch: Pair<String, String>,
        val gpsStatus: String,
    ) : RentalDetailStatusViewData()

    /**
     * This is the only variant without onRentUntil, and its single GPS field is nullable.
     */
    data class DeliveryStatus(
        override val title: String,
        override val photoUrl: String,
        override val statusText: String,
        override val statusColor: Int,
        override val jobsiteName: String,
        override val equipmentId: String,
        val gpsStatusArrived: String?
    ) : RentalDetailStatusViewData()
}
