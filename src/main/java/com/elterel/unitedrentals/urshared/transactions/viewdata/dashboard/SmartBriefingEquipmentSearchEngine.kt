/*
 * Filters contract sections by a free-text query in two tiers and returns the survivors,
 * optionally with a hint. The first tier matches contract ids, equipment ids and equipment names;
 * if it yields anything, those sections are returned without a hint. Otherwise the second tier
 * keeps whole sections with any item whose jobsite name, orderer or jobsite address matches, and
 * builds a hint from the first such item. Address matching composes display text from street,
 * city, state and zip, with a subdivision lookup for states. The class holds no state between
 * calls.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextHighlightRange
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country

internal class SmartBriefingEquipmentSearchEngine {

    fun search(
        contractSections: List<SmartBriefingContractSection>,
        query: String
    ): SmartBriefingEquipmentSearchResult {
        // A blank or whitespace-only query returns the input sections untouched and without a
        // hint.
        val sanitizedQuery = query.trim()
        if (sanitizedQuery.isBlank()) {
            return SmartBriefingEquipmentSearchResult(contractSections)
        }

        // A contract id match keeps the whole section; otherwise only matching items are kept. For
        // example, a section holding three items of which only "Hammer Drill" contains "drill"
        // comes back with that single item. Sections left empty are dropped.
        val directContractMatches = contractSections.mapNotNull { section ->
            val contractIdMatches = section.contractId.contains(sanitizedQuery, ignoreCase = true)
            if (contractIdMatches) {
                return@mapNotNull section
            }

            val matchingItems = section.items.filter { item ->
                matchesPrimarySearchQuery(item, sanitizedQuery)
            }

            section.copy(items = matchingItems).takeIf { it.items.isNotEmpty() }
        }

        // Any first-tier match suppresses the jobsite, orderer and address fallback entirely.
        if (directContractMatches.isNotEmpty()) {
            return SmartBriefingEquipmentSearchResult(directContractMatches)
        }

        // No contract or equipment match: fall back to jobsite, orderer and address fields.
        val additionalFieldMatches = contractSections.filter { section ->
            section.items.any { item ->
                matchesAdditionalSearchQuery(item, sanitizedQuery)
            }
        }
        // Fallback sections keep all their items, not just the matching ones; with no matching
        // section the hint is null.
        return SmartBriefingEquipmentSearchResult(
            contractSections = additionalFieldMatches,
            searchMatchHint = firstAdditionalFieldMatchHint(
                contractSections = additionalFieldMatches,
                query = sanitizedQuery
            )
        )
    }

    private fun matchesPrimarySearchQuery(
        item: SmartBriefingEquipment,
        query: String
    ): Boolean {
        return item.equipmentId.contains(query, ignoreCase = true) ||
            item.equipmentName.contains(query, ignoreCase = true)
    }

    private fun matchesAdditionalSearchQuery(
        item: SmartBriefingEquipment,
        query: String
    ): Boolean {
        // Null jobsite name or orderer never matches.
        return item.jobsiteName?.contains(query, ignoreCase = true) == true ||
            item.orderedBy?.contains(query, ignoreCase = true) == true ||
            addressSearchMatch(address = item.jobsiteAddress, query = query) != null
    }

    /**
     * Scans sections in order and items in order, and returns the hint for the first item that
     * produces one; later matches are ignored.
     */
    private fun firstAdditionalFieldMatchHint(
        contractSections: List<SmartBriefingContractSection>,
        query: String
    ): SmartBriefingEquipmentSearchMatchHint? {
        return contractSections
            .flatMap { section -> section.items }
            .firstNotNullOfOrNull { item ->
                additionalFieldSearchMatchHint(item = item, query = query)
            }
    }

    /**
     * Priority is jobsite name, then orderer, then address; the first field that matches decides
     * the hint type.
     */
    private fun additionalFieldSearchMatchHint(
        item: SmartBriefingEquipment,
        query: String
    ): SmartBriefingEquipmentSearchMatchHint? {
        val jobsiteName = item.jobsiteName
            ?.takeIf { it.contains(query, ignoreCase = true) && it.isNotBlank() }
        if (jobsiteName != null) {
            return jobsiteName.toSearchMatchHint(
                query = query,
                type = SmartBriefingEquipmentSearchMatchType.JOBSITE
            )
        }

        val orderedBy = item.orderedBy
            ?.takeIf { it.contains(query, ignoreCase = true) && it.isNotBlank() }
        if (orderedBy != null) {
            return orderedBy.toSearchMatchHint(
                query = query,
                type = SmartBriefingEquipmentSearchMatchType.ORDERED_BY
            )
        }

        val addressMatch = addressSearchMatch(
            address = item.jobsiteAddress,
            query = query
        ) ?: return null

        // For addresses the highlight targets highlightText, which for a state match is the state
        // text rather than the query.
        return SmartBriefingEquipmentSearchMatchHint(
            text = addressMatch.hintText,
            highlightRange = addressMatch.hintText.highlightRange(
                query = addressMatch.highlightText
            ),
            type = SmartBriefingEquipmentSearchMatchType.ADDRESS
        )
    }

    /**
     * Example: address1 "12 Main St", no address2, city "Austin", state "TX", query "main" gives
     * hint "12 Main St · Austin, TX". Query "787" with zip "78701" gives "Austin, TX 78701".
     */
    private fun addressSearchMatch(
        address: Address?,
        query: String
    ): AddressSearchMatch? {
        address ?: return null

        val streetText = listOfNotNull(address.address1, address.address2)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        val cityText = listOf(address.city, address.state)
            .filter { it.isNotBlank() }
            .joinToString(", ")

        // Street lines are tested one by one, so a query spanning address1 and address2 does not
        // match.
        val streetMatches = listOfNotNull(address.address1, address.address2)
            .any { it.contains(query, ignoreCase = true) }
        val cityMatches = address.city.contains(query, ignoreCase = true)
        val stateHighlightText = stateHighlightText(address = address, query = query)
        val zipMatches = address.zip.contains(query, ignoreCase = true)

        // Branch order sets priority: street, zip with city, city, state, then zip alone.
        return when {
            streetMatches && streetText.isNotBlank() && cityText.isNotBlank() -> AddressSearchMatch(
                hintText = "$streetText · $cityText",
                highlightText = query
            )
            streetMatches && streetText.isNotBlank() -> AddressSearchMatch(
                hintText = streetText,
                highlightText = query
            )
            zipMatches && cityText.isNotBlank() -> AddressSearchMatch(
                hintText = "$cityText ${address.zip}",
                highlightText = query
            )
            cityMatches && cityText.isNotBlank() -> AddressSearchMatch(
                hintText = cityText,
                highlightText = query
            )
            // The state branch highlights stateHighlightText because the query may match only the
            // looked-up subdivision, not the raw state text.
            stateHighlightText != null && cityText.isNotBlank() -> AddressSearchMatch(
                hintText = cityText,
                highlightText = stateHighlightText
            )
            zipMatches && address.zip.isNotBlank() -> AddressSearchMatch(
                hintText = address.zip,
                highlightText = query
            )
            else -> null
        }
    }

    /**
     * Returns the query when the raw state contains it. Otherwise the state is resolved as a
     * subdivision of the address's country, and the state text is returned if its name, code or
     * alternative code contains the query.
     */
    private fun stateHighlightText(address: Address, query: String): String? {
        if (address.state.contains(query, ignoreCase = true)) {
            return query
        }

        val matchingSubdivision = SubdivisionUtils.findByNameOrCode(
            nameOrCode = address.state,
            country = Country.fromCode(address.country)
        ) ?: return null

        val matchesSubdivisionSearch = listOfNotNull(
            matchingSubdivision.subdivisionName,
            matchingSubdivision.subdivisionCode,
            matchingSubdivision.alternativeCode
        ).any { value ->
            value.contains(query, ignoreCase = true)
        }

        return address.state.takeIf { matchesSubdivisionSearch && it.isNotBlank() }
    }

    /**
     * Finds the first case-insensitive occurrence; end is start plus length, so "Main" in "12 Main
     * St" gives 3 to 7. Returns null when the query is absent or blank.
     */
    private fun String.highlightRange(query: String): TextHighlightRange? {
        val sanitizedQuery = query.trim()
        if (sanitizedQuery.isBlank()) {
            return null
        }

        val startIndex = indexOf(
            string = sanitizedQuery,
            ignoreCase = true
        )
        if (startIndex < 0) {
            return null
        }

        return TextHighlightRange(
            start = startIndex,
            end = startIndex + sanitizedQuery.length
        )
    }

    /**
     * Uses the receiver itself as the hint text, so the highlight range indexes into exactly that
     * string.
     */
    private fun String.toSearchMatchHint(
        query: String,
        type: SmartBriefingEquipmentSearchMatchType
    ): SmartBriefingEquipmentSearchMatchHint {
        return SmartBriefingEquipmentSearchMatchHint(
            text = this,
            highlightRange = this.highlightRange(query = query),
            type = type
        )
    }

    /**
     * hintText is what is shown; highlightText is the substring searched for inside it to place
     * the highlight.
     */
    private data class AddressSearchMatch(
        val hintText: String,
        val highlightText: String
    )
}
