/*
 * Works out which vendor code to send from two remote configuration values, read again on every
 * call. requestVendor always has an answer unless the config disables it. overrideVendorOrReceived
 * lets a non-blank override win over the received value. In both, "NONE" in any case means null.
 */
package com.elterel.unitedrentals.urshared.eam.provider

import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService

class VendorProvider(
    private val remoteConfigService: RemoteConfigService
) {

    fun requestVendor(): String? {
        return outboundOrNull(remoteConfigService.getEamRequestVendor())
    }

    /**
     * Example: override " none " gives null even if received is "ABC". Override "" with received "
     * ABC " gives "ABC". Override "" with received "  " or null gives null.
     */
    fun overrideVendorOrReceived(received: String?): String? {
        return outboundOverrideOrReceived(remoteConfigService.getEamVendorOverride(), received)
    }

    // "NONE" disables the vendor; an empty configuration falls back to "TRK".
    private fun outboundOrNull(configuredVendor: String): String? {
        val vendor = configuredVendor.trim()
        return when {
            vendor.equals("NONE", ignoreCase = true) -> null
            vendor.isEmpty() -> "TRK"
            else -> vendor
        }
    }

    private fun outboundOverrideOrReceived(
        overrideVendor: String,
        received: String?,
    ): String? {
        val vendorOverride = overrideVendor.trim()
        return when {
            vendorOverride.equals("NONE", ignoreCase = true) -> null
            vendorOverride.isNotEmpty() -> vendorOverride
            else -> received?.trim()?.takeIf { it.isNotEmpty() }
        }
    }

}
