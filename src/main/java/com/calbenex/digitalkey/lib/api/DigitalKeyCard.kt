/*
 * Ties a card code and serial number to a key and asset.
 */
package com.calbenex.digitalkey.lib.api

import java.util.UUID

public class DigitalKeyCard(
    public val keyId: UUID,
    public val assetId: UUID,
    public val code: String,
    public val serialNumber: String
)
