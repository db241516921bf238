/*
 * Common base giving every verification parameter type an overridable transaction id.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.entity

abstract class VerifyOrderParams(
    open val transactionId: String,
)
