/*
 * Copies the environment the interactor reports as current into the shared selector, mapping it to
 * the selector's type first, so the two agree after a call.
 */
package com.elterel.unitedrentals

import com.elterel.unitedrentals.core.usecases.environment.EnvironmentInteractor
import com.elterel.unitedrentals.data.environment.EnvironmentTypeMapper
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector

class EnvironmentResolver(
    private val environmentSelector: EnvironmentSelector,
    private val environmentInteractor: EnvironmentInteractor,
    private val environmentTypeMapper: EnvironmentTypeMapper
) {

    suspend fun resolveIfNeeded() {
        val environment = environmentTypeMapper.map(environmentInteractor.getCurrentEnvironment())
        // Writes only when the types differ, so repeated calls with an unchanged environment leave
        // the selector untouched.
        if (environmentSelector.getSelected().type != environment) {
            environmentSelector.setSelected(environment)
        }
    }
}
