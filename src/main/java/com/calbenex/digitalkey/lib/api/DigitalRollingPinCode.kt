/*
 * Describes the rolling PIN requested through generateRollingPinCode; the validity window's end
 * may be null.
 */
package com.calbenex.digitalkey.lib.api

import java.util.UUID

import org.threeten.bp.Instant

class DigitalRollingPinCode(
    val keyId: UUID,
    val assetId: UUID,
    val serialNumber: String,
    val validFrom: Instant,
    val validTo: Instant?
)
