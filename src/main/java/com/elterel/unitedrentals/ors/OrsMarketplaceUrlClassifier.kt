/*
 * Classifies marketplace URLs from their path segments only, ignoring scheme, host and query; a
 * URL that fails to parse gives no segments.
 */
package com.elterel.unitedrentals.ors

import com.elterel.unitedrentals.ors.views.RentMarketplaceStep
import java.net.URI

class OrsMarketplaceUrlClassifier {

    fun isAuMarketplacePage(url: String): Boolean {
        val path = pathSegments(url)
        return path.firstOrNull() == AU_LOCALE_PREFIX
    }

    fun detectAuHireStep(url: String): RentMarketplaceStep? {
        val path = pathSegments(url)
        val hireIndex = path.indexOf(HIRE_SEGMENT)
        if (hireIndex < 0 || path.getOrNull(hireIndex + 1) != EQUIPMENT_SEGMENT) {
            return null
        }
        // Segments after ".../hire/equipment" decide between a product page and a listing page
        val trailingSegments = path.size - (hireIndex + 2)
        // E.g. /en-au/hire/equipment/a/b/c has 6 segments, minus 3 leaves 3, so PDP; 1 or 2 give
        // PLP; 0 or more than 3 give null.
        return when {
            trailingSegments == AU_TRAILING_SEGMENTS_FOR_PDP -> RentMarketplaceStep.PDP
            trailingSegments in 1 until AU_TRAILING_SEGMENTS_FOR_PDP -> RentMarketplaceStep.PLP
            else -> null
        }
    }

    private fun pathSegments(url: String): List<String> {
        // Parse failures and URIs without a path become empty, and slashes at either end or
        // doubled yield no segments.
        return (runCatching { URI(url).path }.getOrNull() ?: "")
            .split('/')
            .filter { it.isNotEmpty() }
    }

    private companion object {
        const val AU_TRAILING_SEGMENTS_FOR_PDP = 3
        const val AU_LOCALE_PREFIX = "en-au"
        const val HIRE_SEGMENT = "hire"
        const val EQUIPMENT_SEGMENT = "equipment"
    }
}
