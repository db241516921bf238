package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

/**
 * Canonical scheme for all `unitedrentals://` deep links.
 */
object DeepLinkBase {
    /**
     * Link constants in this package spell out this prefix literally, so changing it here changes
     * none of them.
     */
    const val SCHEME = "unitedrentals://"
}
