package com.elterel.unitedrentals.urshared.data.network.ktor

import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector

/**
 * Client used for logging.
 */
class HolisticLoggerClient(
    factory: DalClientFactory,
    endpointProvider: EndpointProviderFacade,
    appConfig: AppConfig,
    environmentSelector: EnvironmentSelector

) : KtorHttpClient(factory, endpointProvider, appConfig, environmentSelector)
