/*
 * Serializable request type that declares no fields of its own, so it carries exactly those of
 * UpsertPinRequestDto.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import kotlinx.serialization.Serializable

@Serializable
class CreatePinRequestDto : UpsertPinRequestDto()
