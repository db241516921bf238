package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.transactions.data.dto.JobsiteResult
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

class JobsiteMapper {
    suspend fun map(jobsiteResult: List<JobsiteResult>?, branches: Map<BranchId, Branch>): List<Jobsite> {
        return jobsiteResult?.filterNotNull()?.map { it.toDomain(branches) } ?: listOf()
    }
}
