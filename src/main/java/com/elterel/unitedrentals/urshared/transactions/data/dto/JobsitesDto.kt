/*
 * Serializable jobsites response extending DalDto; every field may be null, and results are
 * decoded through JobsiteResultDeserializer.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class JobsitesDto (

	val recordCount : Int?,
	val request : Request?,
	@Serializable(with = JobsiteResultDeserializer::class) val result : List<JobsiteResult>?
) : DalDto()
