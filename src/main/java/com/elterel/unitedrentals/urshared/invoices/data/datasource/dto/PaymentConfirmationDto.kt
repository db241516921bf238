/*
 * Serializable payment-confirmation DTO that adds no fields to DalDto; it is open, so other DTOs
 * may subclass it.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
open class PaymentConfirmationDto : DalDto()
