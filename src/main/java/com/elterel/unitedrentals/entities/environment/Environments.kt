package com.elterel.unitedrentals.entities.environment

import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.urshared.environment.entity.Environment as SharedEnvironment

/**
 * The environments the app can be switched between, each built from the shared environment of the
 * same kind. The system property backend.url, when set, points the service URLs at that server.
 */
enum class Environments(shared: SharedEnvironment) {
    PROD(SharedEnvironment.PRODUCTION),
    TEST(SharedEnvironment.TEST),
    PRESTAGE(SharedEnvironment.PRE_STAGE),
    QA(SharedEnvironment.QA),
    STAGE(SharedEnvironment.STAGE),
    Feature(SharedEnvironment.FEATURE);

    val environment: Environment = (System.getProperty("backend.url") ?: shared.baseUrl).let { baseUrl ->
        Environment(
            urepBaseUrl = baseUrl,
            name = shared.readableName,
            networkRequestClientId = "android",
            authDomainUrl = shared.loginUrl,
            urDomainUrl = shared.orsEnvironmentEndpoints.spentityId,
            orsUrDomainUrl = shared.orsEnvironmentEndpoints.spentityId,
            mobileUrDomainUrl = shared.orsEnvironmentEndpoints.orsPath,
            dalUrl = baseUrl,
            isProduction = shared.isProduction
        )
    }
}
