/*
 * Converts branches in both directions between the domain Branch model and the persisted
 * BranchEntity row. mapToEntity flattens the nested address, location and opening-hours objects
 * into nullable columns and stamps the row with the time from the injected provider. mapFromEntity
 * rebuilds those objects from presence checks on key columns. The two are not exact inverses,
 * because blanks are filled on reading and the timestamp changes on every write.
 */
package com.elterel.unitedrentals.urshared.branches.data.local

import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.local.entity.BranchEntity
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import kotlinx.datetime.TimeZone

class BranchEntityMapper(private val sharedTimeProvider: SharedTimeProvider) {

    /**
     * Only lastUpdated depends on anything besides the branch, so mapping the same branch twice
     * gives rows that differ only there. A null address nulls all five address columns, but
     * country falls back to an empty string.
     */
    fun mapToEntity(branch: Branch): BranchEntity {
        return BranchEntity(
            branchId = branch.id.value,
            name = branch.name,
            address1 = branch.address?.address1,
            address2 = branch.address?.address2,
            city = branch.address?.city,
            state = branch.address?.state,
            zip = branch.address?.zip,
            country = branch.address?.country ?: "",
            latitude = branch.location?.latitude,
            longitude = branch.location?.longitude,
            businessType = branch.businessType,
            businessTypeCode = branch.businessTypeCode,
            phoneNumber = branch.phoneNumber,
            timeOffset = branch.timeOffset,
            timeZoneId = branch.timeZone.id,
            deliveryStatusAvailable = branch.deliveryStatusAvailable,
            currencyCode = branch.currency.currencyCode,
            countryCode = branch.countryCode,
            weekdayHours = branch.openingHours?.weekday,
            saturdayHours = branch.openingHours?.saturday,
            sundayHours = branch.openingHours?.sunday,
            managerName = branch.managerName,
            managerEmail = branch.managerEmail,
            isForBranchLocator = branch.isForBranchLocator,
            lastUpdated = sharedTimeProvider.currentMillis()
        )
    }

    /**
     * Returns null only for a null entity. An address is built only when address1 is non-null,
     * with missing city, state and zip filled as empty strings. A location needs both coordinates,
     * so latitude 40.7 with a null longitude gives no location. Opening hours exist only when
     * weekday hours are stored, and missing weekend hours become empty strings.
     */
    fun mapFromEntity(branchEntity: BranchEntity?): Branch? {
        return branchEntity?.let {
            // TimeZone.of throws on a zone id it cannot resolve. The branch country is rebuilt
            // from the entity country column, which mapToEntity fills from the address country.
            Branch(
                id = BranchId(branchEntity.branchId),
                name = branchEntity.name,
                address = if (branchEntity.address1 != null) Address(
                    address1 = branchEntity.address1,
                    address2 = branchEntity.address2,
                    city = branchEntity.city ?: "",
                    state = branchEntity.state ?: "",
                    zip = branchEntity.zip ?: "",
                    country = branchEntity.country
                ) else null,
                location = if (branchEntity.latitude != null && branchEntity.longitude != null) Location(
                    latitude = branchEntity.latitude, longitude = branchEntity.longitude
                ) else null,
                businessType = branchEntity.businessType,
                businessTypeCode = branchEntity.businessTypeCode,
                phoneNumber = branchEntity.phoneNumber,
                timeOffset = branchEntity.timeOffset,
                timeZone = TimeZone.of(branchEntity.timeZoneId),
                deliveryStatusAvailable = branchEntity.deliveryStatusAvailable,
                currency = Currency.fromCode(branchEntity.currencyCode),
                country = Country.fromCode(branchEntity.country),
                countryCode = branchEntity.countryCode,
                openingHours = branchEntity.weekdayHours?.let { weekdayHours ->
                    OpeningHours(
                        weekday = weekdayHours,
                        saturday = branchEntity.saturdayHours ?: "",
                        sunday = branchEntity.sundayHours ?: "",
                    )
                },
                managerName = branchEntity.managerName,
                managerEmail = branchEntity.managerEmail,
                isForBranchLocator = branchEntity.isForBranchLocator
            )
        }
    }
}
