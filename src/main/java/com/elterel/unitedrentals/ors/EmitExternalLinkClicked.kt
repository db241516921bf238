/*
 * Forwards a clicked external link to the view model's event stream; a null URL is dropped without
 * emitting anything.
 */
package com.elterel.unitedrentals.ors

internal suspend fun emitExternalLinkClicked(
    model: RentMarketplaceViewModel,
    url: String?
) {
    if (url == null) return
    model._externalLinkClicked.emit(url)
}
