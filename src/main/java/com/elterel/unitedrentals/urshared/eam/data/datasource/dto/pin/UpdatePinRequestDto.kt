package com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin

import kotlinx.serialization.Serializable

/**
 * a distinct type, even though it is the same as [UpsertPinRequestDto]
 * */
@Serializable
class UpdatePinRequestDto : UpsertPinRequestDto()
