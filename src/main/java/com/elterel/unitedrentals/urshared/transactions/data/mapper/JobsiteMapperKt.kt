/*
 * Turns a JobsiteResult into a Jobsite. It requires an id, picks a time zone from the jobsite's
 * branch, and defaults missing text fields to empty strings. Contact, address and coordinates are
 * grouped into their own objects, and the arrival window is parsed in the chosen zone.
 */
@file:JvmName("JobsiteMapperKt")

package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.branches.data.remote.mapper.mapStateCode
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.transactions.data.dto.JobsiteResult
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.ContactInfo
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import kotlinx.datetime.TimeZone

fun JobsiteResult.toDomain(branches: Map<BranchId, Branch>): Jobsite {
    // Throws IllegalArgumentException with this message when id is null; past this line id is
    // smart-cast to non-null for the fields below.
    requireNotNull(id) { "Jobsite id cannot be null" }
    val branch = branch.orEmpty()
    // Falls back to UTC when the branch is not in the map, so the arrival times are still parsed
    // rather than dropped.
    val timeZone = branches[BranchId(branch)]?.timeZone ?: TimeZone.UTC
    val jobsiteId = id
    val jobsiteName = name.orEmpty()
    // The result's notes are used as the jobsite description.
    val accountName = notes.orEmpty()
    val customerJobId = customerJobId
    // Joins the account id and jobsite id with an underscore; for example, account 12 and jobsite
    // 34 give "12_34".
    val jobsiteCustomerId = "${accountId}_${id}"
    val contactInfo = ContactInfo(
        name = contact,
        guid = contactGuid,
        email = email,
        jobPhone = jobPhone,
        mobilePhone = mobilePhone,
        fax = fax
    )
    val address = address1.orEmpty()
    val address2 = address2
    val city = city.orEmpty()
    val country = country.orEmpty()
    val state = state.orEmpty()
    val postalCode = zip.orEmpty()
    // The state is passed through mapStateCode together with the country, while the other fields
    // are copied as they are.
    val countryCodeObject = Address(
        address1 = address,
        address2 = address2,
        city = city,
        state = mapStateCode(country, state),
        zip = postalCode,
        country = country,
    )
    // A missing or unparseable coordinate becomes 0.0; for example, "abc" yields a latitude of
    // 0.0.
    val location = Location(
        latitude = latitude?.toDoubleOrNull() ?: 0.0,
        longitude = longitude?.toDoubleOrNull() ?: 0.0,
    )
    return Jobsite(
        id = jobsiteId,
        name = jobsiteName,
        description = accountName,
        urJobsiteId = jobsiteId,
        urCustomerJobId = customerJobId,
        idAccountComposite = jobsiteCustomerId,
        contactInfo = contactInfo,
        address = countryCodeObject,
        location = location,
        accessRestrictions = accessRestrictions,
        rollbackRequired = rollbackRequired,
        earliestArrivalTime = earliestArrivalTime?.let {
            // Both arrival bounds are parsed with the same branch-or-UTC zone, and each stays null
            // when its source value is null.
            DateParser.instant(
                it, timeZone
            )
        },
        latestArrivalTime = latestArrivalTime?.let {
            DateParser.instant(
                it, timeZone
            )
        },
    )
}
