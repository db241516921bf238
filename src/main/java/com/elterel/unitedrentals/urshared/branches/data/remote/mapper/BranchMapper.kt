/*
 * Converts remote branch DTOs into Branch domain objects. It drops entries without an id, maps
 * country codes to Country values, normalises state codes, parses coordinates and formats opening
 * hours. The timezone comes from the timezone repository or is fixed to UTC. Callers can therefore
 * map a list quickly and later call resolveTimezone or resolveTimezoneFromCachesOrNull on each
 * branch. Business type descriptions come from reason codes that are loaded once on first use and
 * shared by every mapping call.
 */
package com.elterel.unitedrentals.urshared.branches.data.remote.mapper

import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.app.utils.extension.toBooleanValue
import com.elterel.unitedrentals.urshared.branches.data.remote.dto.BranchResultDto
import com.elterel.unitedrentals.urshared.branches.data.remote.dto.BranchesDto
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.branches.repository.BranchTimezonesRepository
import com.elterel.unitedrentals.urshared.reasoncodes.service.ReasonCodeService
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Location

import kotlinx.datetime.TimeZone

class BranchMapper(
    private val branchTimezonesRepository: BranchTimezonesRepository,
    private val reasonCodeService: ReasonCodeService
) {
    /**
     * The fetch runs on the first read of this property and blocks the calling thread until the
     * service returns. If the fetch fails, the map is empty and business types fall back to their
     * raw codes. When codes repeat, associate keeps the last description.
     */
    private val branchTypeReasonCodes by lazyAsync {
        reasonCodeService.getBranchTypeReasonCodes()
            .getOrDefault(emptyList())
            .associate { it.code to it.description }
    }

    /**
     * Maps DTO to domain model, resolving the timezone of each branch.
     */
    fun toDomainList(dto: BranchesDto): List<Branch> {
        return dto.result?.filterIsInstance<BranchResultDto>()?.mapNotNull { toDomain(it) } ?: emptyList()
    }

    /**
     * Maps DTO to domain model without timezone resolution.
     * Timezone will be UTC default.
     */
    fun toDomainListWithoutTimezone(dto: BranchesDto): List<Branch> {
        return dto.result?.filterIsInstance<BranchResultDto>()?.mapNotNull { toDomain(it, resolveTimezone = false) } ?: emptyList()
    }

    /**
     * Resolves timezone through the timezone repository using the branch id, location and city/state/country.
     */
    fun resolveTimezone(branch: Branch): Branch {
        // Null or empty parts are skipped. For example, city "Denver", state "" and country "US"
        // give "Denver, US".
        val cityStateCountry = listOfNotNull(branch.address?.city, branch.address?.state, branch.countryCode)
            .filter { it.isNotEmpty() }
            .joinToString(", ")

        return branch.copy(
            timeZone = branchTimezonesRepository.get(branch.id, branch.location, branch.countryCode, cityStateCountry)
        )
    }

    /**
     * Resolves timezone using the cache only.
     * Returns branch with resolved timezone if found in cache, null otherwise.
     */
    fun resolveTimezoneFromCachesOrNull(branch: Branch): Branch? {
        // Only the id is used here, so no lookup by location or city happens. A cache miss returns
        // null instead of the unchanged branch.
        val timeZone = branchTimezonesRepository.getCachedOnly(branch.id)

        return timeZone?.let {
            branch.copy(
                timeZone = it
            )
        }
    }

    fun toDomain(dto: BranchResultDto): Branch? {
        return toDomain(dto, resolveTimezone = true)
    }

    /**
     * Maps DTO to domain model with optional timezone resolution.
     * @param resolveTimezone If true, resolves timezone through the repository. If false, uses UTC.
     */
    private fun toDomain(dto: BranchResultDto, resolveTimezone: Boolean): Branch? {
        // Entries without an id cannot form a BranchId, so they are rejected here and dropped from
        // mapped lists.
        if (dto.id == null) return null

        val currency = CurrencyMapper.mapFromString(dto.currency)

        // Matching is exact and case-sensitive, so "us" or "GB" map to Country.Other.
        val country = when (dto.countryCode) {
            "CA" -> Country.Canada
            "US" -> Country.UnitedStates
            "NZ" -> Country.NewZealand
            "AU" -> Country.Australia
            "UK" -> Country.UnitedKingdom
            "DE" -> Country.Germany
            "NL" -> Country.Netherlands
            "BE" -> Country.Belgium
            "FR" -> Country.France
            "CN" -> Country.China
            else -> Country.Other
        }

        val id = BranchId(dto.id)
        // Empty or non-numeric coordinate strings become null instead of throwing.
        val latitude = dto.latitude.toDoubleOrNull()
        val longitude = dto.longitude.toDoubleOrNull()
        val location = Location(latitude, longitude)
        val state = mapStateCode(dto.countryCode, dto.state)

        // The value is a "city, state, country" string used as the repository lookup key, built
        // from the already-mapped state. For example, AU state "NS" yields "Sydney, NSW, AU".
        val city = createAddress(dto, state)

        // A branch is shown in the branch locator only when web display is enabled and the
        // coordinates pass hasValidCoordinates.
        val canDeliverOnline = dto.webDisplay && location.hasValidCoordinates()

        // With resolveTimezone false, the repository is never called.
        val timeZone = if (resolveTimezone) {
            branchTimezonesRepository.get(id, location, dto.countryCode, city)
        } else {
            TimeZone.UTC
        }

        return Branch(
            id = id,
            name = dto.name,
            address = Address.create(dto.address1, dto.address2, dto.city, state, dto.zip, dto.countryCode),
            location = location,
            businessTypeCode = dto.businessType,
            businessType = branchTypeReasonCodes[dto.businessType] ?: dto.businessType,
            phoneNumber = dto.phone.orEmpty(),
            timeOffset = dto.timeOffset,
            timeZone = timeZone,
            deliveryStatusAvailable = dto.deliveryStatusAvailable.toBooleanValue(),
            currency = currency,
            country = country,
            countryCode = dto.countryCode,
            openingHours = OpeningHours(
                weekday = dto.weekdayHours.formatOpeningHours(""),
                saturday = dto.saturdayHours.formatOpeningHours(""),
                sunday = dto.sundayHours.formatOpeningHours("")
            ),
            managerName = dto.managerName,
            managerEmail = dto.managerEmail,
            isForBranchLocator = canDeliverOnline
        )
    }

    private fun createAddress(dto: BranchResultDto, state: String): String =
        listOf(dto.city, state, dto.countryCode)
            .filter { it.isNotEmpty() }
            .joinToString(", ")


    /**
     * Null or empty input returns default. For example, "7:00AM-5:00PM" becomes "7AM - 5PM" and
     * then "7am - 5pm". The first character is titlecased only if it is a lowercase letter, so
     * "MON" becomes "Mon".
     */
    private fun String?.formatOpeningHours(default: String): String =
        when {
            this.isNullOrEmpty() -> default
            else -> replace("-", " - ")
                .replace(":00", "")
                .lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        }

}
