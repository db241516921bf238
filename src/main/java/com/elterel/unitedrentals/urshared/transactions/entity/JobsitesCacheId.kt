/*
 * Wraps a single account id; data-class equality compares only that id.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class JobsitesCacheId(
    val accountId: String
)
