/*
 * Holds the selected environment. Reads go to the repository, and a switch saves the new type,
 * then expires branch data, then tells the trigger.
 */
package com.elterel.unitedrentals.urshared.environment

import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.environment.entity.Environment
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType
import com.elterel.unitedrentals.urshared.environment.repository.EnvironmentRepository
import kotlinx.coroutines.runBlocking

class EnvironmentSelector(
    private val environmentRepository: EnvironmentRepository,
    private val environmentTrigger: EnvironmentTrigger,
    private val branchesRepository: Lazy<BranchesRepository>,
) {

    fun getAll(): List<Environment> = environmentRepository.getAll()

    /**
     * Blocks the calling thread until the repository's suspending read returns.
     */
    fun getSelected(): Environment = runBlocking { environmentRepository.get() }

    suspend fun setSelected(environmentType: EnvironmentType) {
        environmentRepository.save(Environment.get(environmentType))
        // Runs after the save, so branch data is expired only once the new environment is stored.
        branchesRepository.value.expire()
        environmentTrigger.onEnvironmentChanged()
    }
}
