/*
 * Describes one catalog class entry as read from serialized data, using kotlinx.serialization.
 * Each @SerialName maps a short wire key, such as "desc" or "qtyOnRent", to a longer Kotlin
 * property name. The quantity and count fields are declared as String, so turning them into
 * numbers is left to callers.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has no default value. Under a default Json configuration, an
 * explicit null is accepted, but a missing key fails decoding.
 */
@Serializable
data class CatalogClassResult(
    val id: String?,
    @SerialName("desc")
    val description: String?,
    val bulk: Boolean?,
    val status: String?,
    @SerialName( "maplevel")
    val mapLevel: String?,
    @SerialName("imgpath")
    val imagePath: String?,
    val feature1: String?,
    val feature2: String?,
    val feature3: String?,
    @SerialName( "dspInCatalog")
    val displayInCatalog: String?,
    val shiftCapable: Boolean?,
    @SerialName( "qtyAvailable")
    val quantityAvailable: String?,
    @SerialName( "qtyOwned")
    val quantityOwned: String?,
    @SerialName( "qtyOnRent")
    val quantityOnRent: String?,
    @SerialName( "qtyOutsideShop")
    val quantityOutsideShop: String?,
    @SerialName( "qtyMissing")
    val quantityMissing: String?,
    @SerialName( "qtyPickup")
    val quantityPickup: String?,
    @SerialName( "qtyRentalPurchase")
    val quantityRentalPurchase: String?,
    @SerialName( "qtyInsideShop")
    val quantityInsideShop: String?,
    @SerialName( "qtyTransferredOut")
    val quantityTransferredOut: String?,
    val locationId: String?,
    @SerialName( "rsvDays")
    val reservedDays: String?,
    val divisionCode: String?,
    val displayCatalogRate: String?,
    val kit: String?,
    val needDMApproval: Boolean?,
    val favorite: Boolean?,
    val countryCode: String?,
    @SerialName( "qtyForSale")
    val quantityForSale: String?,
    @SerialName( "qtyForSaleAtLoc")
    val quantityForSaleAtLoc: String?,
    val countReservations: String?,
    val countPickups: String?
)
