package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * Entity model for item/class detail
 */
data class CatalogClass(
    val id: String,
    val description: String,
    val bulk: Boolean?,
    val status: CatalogClassStatus?,
    val mapLevel: String?,
    val imagePath: String?,
    val feature1: String?,
    val feature2: String?,
    val feature3: String?,
    val displayInCatalog: Char?,
    val shiftCapable: Boolean?,
    val quantityAvailable: String?,
    val quantityOwned: Int?,
    val quantityOnRent: Int?,
    val quantityOutsideShop: Int?,
    val quantityMissing: Int?,
    val quantityPickup: Int?,
    val quantityRentalPurchase: Int?,
    val quantityInsideShop: Int?,
    val quantityTransferredOut: Int?,
    val locationId: String?,
    val reservedDays: String?,
    val divisionCode: String?,
    val displayCatalogRate: String?,
    val kit: String?,
    val needDMApproval: Boolean?,
    val favorite: Boolean?,
    val countryCode: String?,
    val quantityForSale: Int?,
    val quantityForSaleAtLocation: Int?,
    val countReservations: Int?,
    val countPickups: Int?
)
