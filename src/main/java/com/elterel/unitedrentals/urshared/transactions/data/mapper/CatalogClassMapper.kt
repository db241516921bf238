/*
 * Converts a CatalogClassResult into the CatalogClass domain object, copying most fields unchanged
 * and normalizing the rest.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.transactions.data.dto.CatalogClassResult
import com.elterel.unitedrentals.urshared.transactions.entity.CatalogClass
import com.elterel.unitedrentals.urshared.transactions.entity.CatalogClassStatus

/**
 * A null id or description becomes an empty string. Status "A" maps to ACTIVE and "D" to
 * DEACTIVATED, and any other value, including null, maps to null. displayInCatalog keeps only its
 * first element, or null when it is null or empty.
 */
fun CatalogClassResult.toDomain(): CatalogClass {
    // The count fields go through toIntOrNull, so "12" becomes 12, while "12.0", blank or
    // out-of-range text becomes null instead of throwing. quantityForSaleAtLoc fills
    // quantityForSaleAtLocation.
    return CatalogClass(
        id = id ?: "",
        description = description ?: "",
        bulk = bulk,
        status =
            when (status) {
                "A" -> CatalogClassStatus.ACTIVE
                "D" -> CatalogClassStatus.DEACTIVATED
                else -> null
            },
        mapLevel = mapLevel,
        imagePath = imagePath,
        feature1 = feature1,
        feature2 = feature2,
        feature3 = feature3,
        displayInCatalog = displayInCatalog?.firstOrNull(),
        shiftCapable = shiftCapable,
        quantityAvailable = quantityAvailable,
        quantityOwned = quantityOwned?.toIntOrNull(),
        quantityOnRent = quantityOnRent?.toIntOrNull(),
        quantityOutsideShop = quantityOutsideShop?.toIntOrNull(),
        quantityMissing = quantityMissing?.toIntOrNull(),
        quantityPickup = quantityPickup?.toIntOrNull(),
        quantityRentalPurchase = quantityRentalPurchase?.toIntOrNull(),
        quantityInsideShop = quantityInsideShop?.toIntOrNull(),
        quantityTransferredOut = quantityTransferredOut?.toIntOrNull(),
        locationId = locationId,
        reservedDays = reservedDays,
        divisionCode = divisionCode,
        displayCatalogRate = displayCatalogRate,
        kit = kit,
        needDMApproval = needDMApproval,
        favorite = favorite,
        countryCode = countryCode,
        quantityForSale = quantityForSale?.toIntOrNull(),
        quantityForSaleAtLocation = quantityForSaleAtLoc?.toIntOrNull(),
        countReservations = countReservations?.toIntOrNull(),
        countPickups = countPickups?.toIntOrNull(),
    )
}
