/*
 * Registers the order verification pieces in Koin as singletons: two data sources for reading and
 * updating rental confirmations, the status mapper, a repository built from those three, a
 * calculator, and a service on top. Each get() resolves a dependency by type when its singleton is
 * first created, so every type requested here must be registered in some loaded module or creation
 * fails at runtime. The service gets its session clearables through a hand-written Lazy that looks
 * them up again on each read.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.order.verify.data.datasource.GetRentalConfirmationsDataSource
import com.elterel.unitedrentals.urshared.feature.order.verify.data.datasource.UpdateRentalConfirmationsDataSource
import com.elterel.unitedrentals.urshared.feature.order.verify.data.mapper.VerifyOrderStatusMapper
import com.elterel.unitedrentals.urshared.feature.order.verify.repository.VerifyOrderStatusRepository
import com.elterel.unitedrentals.urshared.feature.order.verify.service.VerifyOrderService
import com.elterel.unitedrentals.urshared.feature.order.verify.usecase.ReservationVerificationCalculator
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import org.koin.dsl.module

val verifyOrderModule = module {
    // The explicit type argument is the key under which the repository's get() finds this
    // instance; both data sources take the same six collaborators.
    single<GetRentalConfirmationsDataSource> {
        GetRentalConfirmationsDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get()
        )
    }

    single<UpdateRentalConfirmationsDataSource> {
        UpdateRentalConfirmationsDataSource(
            client = get(),
            jsonSharedDecoder = get(),
            endpointProvider = get(),
            dtoValidator = get(),
            dalErrorMapper = get(),
            dalErrorMessageFactory = get()
        )
    }

    single { VerifyOrderStatusMapper() }

    // Named arguments keep the wiring independent of parameter order, and each get() infers its
    // type from the matching constructor parameter.
    single {
        VerifyOrderStatusRepository(
            getRentalConfirmationsDataSource = get(),
            updateRentalConfirmationsDataSource = get(),
            verifyOrderStatusMapper = get()
        )
    }

    single { ReservationVerificationCalculator() }

    // Built once on first request, so only the sessionClearables Lazy can pick up registrations
    // made after that.
    single {
        VerifyOrderService(
            repository = get(),
            transactionsRepository = get(),
            accountRepository = get(),
            timeProvider = get(),
            calculator = get(),
            errorLogger = get(),
            analytics = get(),
            // Resolves the registered clearables again on every access instead of caching them
            sessionClearables = object : Lazy<List<SessionClearable>> {
                // Because getAll() runs on every read, callers see the clearables of all currently
                // loaded modules, or an empty list when none are registered.
                override val value: List<SessionClearable>
                    get() = getAll()

                // True only while at least one clearable is registered, which costs a lookup each
                // call; it says nothing about whether value was read before.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            mobileTokenRepository = get(),
            regionConfigurationManager = get(),
            logoutDelegate = get(),
            userSessionManager = get(),
            branchesErrorStateProvider = get(),
            transactionLoadingStateProvider = get(),
            transactionInvalidationNotifier = get()
        )
    }
}
