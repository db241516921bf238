/*
 * Forwards a sign-in URL to the view model's background authentication event stream.
 */
package com.elterel.unitedrentals.ors

internal suspend fun emitBackgroundAuthUrl(
    model: RentMarketplaceViewModel,
    signInUrl: String
) {
    model._backgroundAuthUrlEvent.emit(signInUrl)
}
