package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

import com.elterel.unitedrentals.urshared.branches.entity.BranchesFilterInput
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

/**
 * Singleton for creating Branch deep links.
 *
 * URL pattern: unitedrentals://branches
 * Features:
 * - Type-safe parameter handling
 * - Auto-encoding
 * - Validation of critical inputs
 */
object BranchDeepLink {
    const val BRANCHES_BASE = "unitedrentals://branches"
    const val BRANCHES = "branches"
    const val CALL_BRANCH = "call_branch"

    // Default radius in miles for nearby search when no explicit radius is provided (~40 km)
    const val DEFAULT_NEARBY_RADIUS_MILES = 25.0

    /**
     * Navigate to the Branches page with a BranchesFilterInput object.
     * All parameters from the filter input are used.
     *
     * @param filterInput BranchesFilterInput object with all filter parameters
     * @return Deep link with filter parameters
     */
    fun list(filterInput: BranchesFilterInput = BranchesFilterInput()): String {
        // URLBuilder encodes parameter values when the string is built, so callers pass raw text.
        return URLBuilder(BRANCHES_BASE).apply {
            filterInput.lat?.let { parameters.append(DeepLinkParams.LAT, it.toString()) }
            filterInput.lon?.let { parameters.append(DeepLinkParams.LON, it.toString()) }

            // Both coordinates are needed for the default radius; a lone lat or lon is still
            // appended but gets no radius.
            val hasGps = filterInput.lat != null && filterInput.lon != null
            // An explicit radius always wins, even without coordinates; with coordinates and no
            // radius, 25.0 is sent; with neither, radius is omitted.
            val radius = filterInput.radius
                ?: if (hasGps) DEFAULT_NEARBY_RADIUS_MILES else null
            radius?.let { parameters.append(DeepLinkParams.RADIUS, it.toString()) }

            // Append region parameter if available (region name in lowercase)
            filterInput.region?.let { region ->
                parameters.append(DeepLinkParams.REGION, region.name.lowercase())
            }

            // Append states parameter if available (comma-separated subdivision codes)
            if (filterInput.states.isNotEmpty()) {
                // For example, states with codes TX and CA become states=TX,CA before encoding.
                val statesStr = filterInput.states.joinToString(",") { it.subdivisionCode }
                parameters.append(DeepLinkParams.STATES, statesStr)
            }

            if (filterInput.equipment.isNotEmpty()) {
                // Entries are joined by their toString(), so the element type decides the text.
                val equipmentStr = filterInput.equipment.joinToString(",")
                parameters.append(DeepLinkParams.EQUIPMENT, equipmentStr)
            }
        }.buildString()
    }

    /**
     * Navigates to details for a specific branch.
     * @param branchId Unique identifier for the branch.
     * @return Deep link used to navigate to branch details, e.g. unitedrentals://branches/{branchId}
     */
    fun details(branchId: String): String {
        require(branchId.isNotBlank()) { "Branch ID cannot be blank" }
        return URLBuilder(BRANCHES_BASE).apply {
            appendPathSegments(branchId)
        }.buildString()
    }

    /**
     * Navigates to dial a phone number for a specific branch.
     * @param phoneNumber The branch's phone number.
     * @return Deep link used to initiate a call to the specified phone number.
     */
    fun call(phoneNumber: String): String {
        require(phoneNumber.isNotBlank()) { "Phone number cannot be blank" }
        return URLBuilder(BRANCHES_BASE).apply {
            appendPathSegments(CALL_BRANCH)
            // Same key as DeepLinkParams.PHONE_NUMBER.
            parameters.append("phoneNumber", phoneNumber)
        }.buildString()
    }

}
