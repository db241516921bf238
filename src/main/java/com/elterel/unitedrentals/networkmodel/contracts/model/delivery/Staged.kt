/*
 * Nullable wrapper for the staged status string inside delivery attributes.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.delivery

data class Staged(
    val status: String?
)
