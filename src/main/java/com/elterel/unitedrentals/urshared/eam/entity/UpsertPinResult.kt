/*
 * Wraps the Pin produced by an upsert in a single-field result.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class UpsertPinResult(val pin: Pin)
