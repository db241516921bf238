package com.calbenex.digitalkey.lib.api

import java.util.UUID

import org.threeten.bp.Instant

/**
 * The constructor enforces no order between validFrom, validTo and unlockRequestValidTo;
 * unlockRequestValidTo is required even when validTo is null.
 */
public class DigitalKey(
    /**
     * The Digital Key ID.
     */
    public val keyId: UUID,

    /**
     * The Asset represented by this Digital Key.
     */
    public val assetId: UUID,

    /**
     * The time, when the key becomes valid.
     */
    public val validFrom: Instant,

    /**
     * The time, when the key stops being valid, if any.
     */
    public val validTo: Instant?,

    /**
     * The time, when unlock requests stop being valid.
     */
    public val unlockRequestValidTo: Instant
)
