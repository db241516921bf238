/*
 * Rolling PIN result delivered to pinSuccess, always with a non-null expiry.
 */
package com.calbenex.digitalkey.lib.api

import java.util.UUID

import org.threeten.bp.Instant

data class GeneratedRollingPinCode(
    val keyId: UUID,
    val pin: String,
    val validTo: Instant
)
