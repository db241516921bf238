package com.calbenex.digitalkey.lib.api

import java.util.UUID

import org.threeten.bp.Instant

/**
 * Details and capabilities for a given master key.
 *
 * @property keyId                  ID of the digital key.
 *
 * @property unlockRequestValidTo   Date the unlock request is valid to.
 */
class DigitalMasterKey(
    val keyId: UUID,
    val unlockRequestValidTo: Instant
)
