package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

/**
 * Blank parts are dropped and the rest joined with ", ". Both lines blank gives "" rather than a
 * lone separator.
 */
fun Jobsite.formatStreetAddress() = listOfNotNull(
    address.address1.takeIf { !it.isBlank() },
    address.address2?.takeIf { !it.isBlank() }
).joinToString(", ")

/**
 * Same rule as the Jobsite version, but address may be null, which yields "".
 */
fun Branch.formatStreetAddress() = listOfNotNull(
    address?.address1?.takeIf { !it.isBlank() },
    address?.address2?.takeIf { !it.isBlank() }
).joinToString(", ")

/**
 * State and zip join with a space, then attach to city with ", ": "C, S Z". A blank city gives "S
 * Z", and all blank gives "".
 */
fun Jobsite.formatCityStateZip() = listOfNotNull(
    address.city.takeIf { !it.isBlank() },
    listOfNotNull(
        address.state.takeIf { !it.isBlank() },
        address.zip.takeIf { !it.isBlank() }
    ).takeIf { it.isNotEmpty() }?.joinToString(" ")
).joinToString(", ")

fun Branch.formatCityStateZip() = listOfNotNull(
    address?.city?.takeIf { !it.isBlank() },
    listOfNotNull(
        address?.state?.takeIf { !it.isBlank() },
        address?.zip?.takeIf { !it.isBlank() }
    ).takeIf { it.isNotEmpty() }?.joinToString(" ")
).joinToString(", ")
