/*
 * Holds the display state of one rental or reservation row in a filterable equipment list. The
 * mapper fills it field by field after construction, so every field starts as an empty string,
 * false, zero or null, except numberOfItemsOnContract, which starts at 1. RentalListItem keeps the
 * default RENTAL type, and the mapper sets reservation rows to RESERVATION.
 */
package com.elterel.unitedrentals.equipment

import androidx.annotation.ColorInt
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.equipment.presenters.FilterableListItem
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import java.util.Date

/**
 * Use [rentableType] as an indicator to determine the type of list item. DO NOT use `instanceof`
 * style checks!
 */
open class RentableListItem(
    var rentableType: RentableType = RentableType.RENTAL
) : FilterableListItem() {

    var jobsiteName: String = ""
    var endDate: String = ""
    var displayedStatus: String = ""
    var extendable: Boolean = false
    var isGPSEnabled: Boolean = false
    var urWillDeliver: Boolean = false
    /**
     * Packed color int for displayedStatus, copied from the display status by the mapper; it stays
     * 0 until set.
     */
    @ColorInt
    var statusTextColor: Int = 0
    var pickupType: String = ""
    var isAdvancedPickup: Boolean = false
    var imageUrl: String = ""
    var bulkItem: Boolean = false
    var mainQuantityCount: Int = 0
    var catClass: String = ""
    var rentalStatus: RentalStatus? = null
    var branch: Branch? = null
    var startDate: Date? = null
    var isDeliveryStatusAvailable: Boolean? = null
    var contractDetails: ContractEntity? = null
    var jobsite: JobsiteEntity? = null
    var catalogItemUrl: String? = null
    var onsiteContactPerson: OnSiteContactPersonDisplayModel? = null
    var pickupRequestId: String? = null
    var numberOfItemsOnContract: Int = 1
}
