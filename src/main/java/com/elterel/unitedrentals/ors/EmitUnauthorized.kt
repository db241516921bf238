/*
 * Emits a bare Unit on the view model's unauthorized event, carrying no details.
 */
package com.elterel.unitedrentals.ors

internal suspend fun emitUnauthorized(model: RentMarketplaceViewModel) {
    model._isUnauthorized.emit(Unit)
}
