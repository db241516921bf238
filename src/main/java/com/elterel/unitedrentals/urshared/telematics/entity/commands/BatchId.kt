/*
 * Wraps a batch id string as its own value type.
 */
package com.elterel.unitedrentals.urshared.telematics.entity.commands

data class BatchId(val value: String)
