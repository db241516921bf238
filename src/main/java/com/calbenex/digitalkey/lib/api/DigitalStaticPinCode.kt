package com.calbenex.digitalkey.lib.api

import java.util.UUID

/**
 * Details for a static PIN code.
 *
 * A static PIN code can be used to unlock and lock a device.
 *
 * @property keyId          ID of the digital key.
 * @property assetId        ID of the associated Calbenex asset.
 * @property code           The numeric code. Note, regardless of possible leading zeroes, this property must be treated as a String.
 * @property serialNumber   Serial number of the device.
 */
class DigitalStaticPinCode(
    val keyId: UUID,
    val assetId: UUID,
    val code: String,
    val serialNumber: String
)
