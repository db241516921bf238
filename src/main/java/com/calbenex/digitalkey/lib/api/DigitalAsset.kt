/*
 * Describes an asset, its linked account IDs and optional details; as a data class it compares all
 * eight fields.
 */
package com.calbenex.digitalkey.lib.api

import java.util.UUID

public data class DigitalAsset(
    val id: UUID,
    val accountIds: List<UUID>,
    val name: String,
    val model: String?,
    val brand: String?,
    val serialNumber: String?,
    val imageUrl: String?,
    val location: DigitalAssetLocation?
)
