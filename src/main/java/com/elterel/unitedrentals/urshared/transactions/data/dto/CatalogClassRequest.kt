/*
 * Holds the query parameters of a catalog class request as a kotlinx serializable data class.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property serializes under its own name except mapLevel, written as maplevel; no property
 * has a default, so callers must pass every argument, including nulls.
 */
@Serializable
data class CatalogClassRequest(
    val id: List<String>,
    val status: String?,
    @SerialName("maplevel") val mapLevel: String?,
    val location: List<String>,
    val includeMetadata: Int?,
    val forSale: Boolean?,
    val forSaleAtLoc: Boolean?,
    val divisionCode: List<String>,
    val displayCatalogRate: String?,
    val includeDetailFields: Boolean?,
    val includeSuggestedItems: Boolean?,
    val includeRdiCount: Boolean?,
    val includeAvailableCount: Boolean?,
    val includeOverdueCount: Boolean?,
    val channel: String?
)
