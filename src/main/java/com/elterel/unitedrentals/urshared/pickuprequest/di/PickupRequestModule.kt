/*
 * Registers the pickup request stack as Koin singletons: a data source built from a client,
 * decoder, endpoint provider and error helpers; a mapper; a repository over both; and a service on
 * top that also takes transaction, session, region and error collaborators. Each dependency comes
 * from get() when its singleton is first created, so every requested type must be registered in a
 * loaded module.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.PickupRequestDataSource
import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.mapper.PickupRequestMapper
import com.elterel.unitedrentals.urshared.pickuprequest.repository.PickupRequestRepository
import com.elterel.unitedrentals.urshared.pickuprequest.service.PickupRequestService
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import org.koin.dsl.module

val pickupRequestModule = module {
    single {
        PickupRequestService(
            pickupRequestRepository = get(),
            sanitiser = get(),
            transactionsRepository = get(),
            transactionInvalidationNotifier = get<TransactionInvalidationNotifier>(),
            errorLogger = get(),
            analytics = get(),
            // Looks up every registered clearable again on each access.
            sessionClearables = object : Lazy<List<SessionClearable>> {
                // The list is never cached, so clearables registered after the service is created
                // are still returned.
                override val value: List<SessionClearable>
                    get() = getAll()

                // Returns true only while at least one SessionClearable is registered.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            logoutDelegate = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get<TransactionLoadingStateProvider>(),
        )
    }
    // The repository depends only on the data source and mapper registered below.
    single {
        PickupRequestRepository(
            pickupRequestDataSource = get(),
            pickupRequestMapper = get(),
        )
    }
    single { PickupRequestMapper() }
    single {
        PickupRequestDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get(),
        )
    }
}
