/*
 * Wires the telematics feature into Koin so that one instance of each type is built on first
 * request and shared after that. Five remote data sources are built from the shared network
 * pieces. Mappers and validators feed the repositories, and the repositories feed
 * TelematicsService. The alerts path also shares one cache and one invalidation notifier. Koin
 * resolves each get<T>() only when a definition is first created, so the order of declarations
 * here doesn't matter. Every requested type still needs a definition in this module or in another
 * module loaded into the same Koin application.
 */
package com.elterel.unitedrentals.urshared.telematics.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.data.cache.AlertsCache
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.AlertsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.GetTelematicsCommandsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.PostTelematicsCommandsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.TelematicsRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.UsagesRemoteDataSource
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.GpsMeasurementValueMapper
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.GpsUsagesLimiter
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.TelematicsCommandsMapper
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.TelematicsDataMapper
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.UnitMeasureTypeMapper
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper.UsagesMapper
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator.ControlPanelModeStatusValidator
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.validator.LightStatusValidator
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsCommandsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.UsagesRepository
import com.elterel.unitedrentals.urshared.telematics.service.AlertsInvalidationNotifier
import com.elterel.unitedrentals.urshared.telematics.service.TelematicsService
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.module

/**
 * This module has to be passed to Koin together with the modules that define MobileClient,
 * SharedLogger, the repositories it doesn't declare and the other shared types; otherwise the
 * first get of a missing type fails when it runs, not at compile time.
 */
val telematicsModule = module {

    // Unlike the definitions below, these arguments are positional, so their order must match the
    // TelematicsService constructor. Because every argument here has a distinct type, a wrong
    // order fails to compile rather than passing the wrong object.
    single {
        TelematicsService(
            get<TelematicsRepository>(),
            get<UsagesRepository>(),
            get<AlertsRepository>(),
            get<AccountRepository>(),
            get<TelematicsCommandsRepository>(),
            get<CheckFeatureAvailabilityUseCase>(),
            get<SharedLogger>(),
            get<ErrorAnalyticsLogger>(),
            get<Analytics>(),
            // Resolves all registered SessionClearable instances on every access
            object : Lazy<List<SessionClearable>> {
                // The getter calls getAll on every read instead of caching, so each read returns
                // the SessionClearable instances registered at that moment, including ones from
                // modules loaded after this one. Deferring the lookup also means the list isn't
                // resolved while TelematicsService itself is still being constructed.
                override val value: List<SessionClearable>
                    get() = getAll<SessionClearable>()

                // This resolves the whole list just to count it, which can create every
                // SessionClearable singleton as a side effect. With zero registrations it returns
                // false while value is an empty list; with one or more it returns true, even
                // before value was ever read.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            get<MobileTokenRepository>(),
            get<RegionConfigurationManager>(),
            get<LogoutDelegate>(),
            get<UserSessionManager>(),
            get<BranchesErrorStateProvider>(),
            get<TransactionLoadingStateProvider>(),
        )
    }

    // As a single, the one AlertsCache instance is what AlertsRepository receives, so cached
    // alerts live as long as the Koin application, not as long as a screen.
    single { AlertsCache() }

    single { 
        // A single ensures that AlertsRepository and any other consumer of
        // AlertsInvalidationNotifier hold the same instance, so notifications raised through one
        // are seen by the other.
        AlertsInvalidationNotifier(
            sharedLogger = get<SharedLogger>(),
            safeInvoker = get<SafeInvoker>()
        )
    }
    
    single { 
        // The cache and notifier come from the two singletons above. DefaultDataExpirationChecker
        // is requested by its concrete class, so a definition bound only to an interface would not
        // satisfy this lookup.
        AlertsRepository(
            remoteDatasource = get<AlertsRemoteDataSource>(),
            dateParser = get<DateParser>(),
            cache = get<AlertsCache>(),
            alertsInvalidationNotifier = get<AlertsInvalidationNotifier>(),
            textProvider = get<SharedTextProvider>(),
            timeProvider = get<SharedTimeProvider>(),
            expirationChecker = get<DefaultDataExpirationChecker>(),
            sharedLogger = get<SharedLogger>()
        )
    }
    
    single {
        // Pairs the telematics data source with the mapper that turns its responses into
        // repository data; both are singletons defined below.
        TelematicsRepository(
            remoteDatasource = get<TelematicsRemoteDataSource>(),
            telematicsDataMapper = get<TelematicsDataMapper>()
        )
    }

    single {
        // Same shape as the telematics repository, but built from the usages data source and
        // UsagesMapper.
        UsagesRepository(
            remoteDatasource = get<UsagesRemoteDataSource>(),
            usagesMapper = get<UsagesMapper>()
        )
    }

    single {
        // Separate data sources serve the POST and GET sides of commands, and both share one
        // TelematicsCommandsMapper.
        TelematicsCommandsRepository(
            postTelematicsCommandsRemoteDataSource = get<PostTelematicsCommandsRemoteDataSource>(),
            getTelematicsCommandsRemoteDataSource = get<GetTelematicsCommandsRemoteDataSource>(),
            telematicsCommandsMapper = get<TelematicsCommandsMapper>()
        )
    }

    single {
        // The telematics, usages and alerts data sources take the same seven collaborators,
        // including ReturningOnlyParamProvider. A change to the shared network stack therefore
        // affects all three in the same way.
        TelematicsRemoteDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            returningOnlyParamProvider = get<ReturningOnlyParamProvider>(),
            validator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>()
        )
    }

    single {
        // Built with the same seven collaborators as the telematics data source.
        UsagesRemoteDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            returningOnlyParamProvider = get<ReturningOnlyParamProvider>(),
            validator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>()
        )
    }

    single {
        // Also built with those seven collaborators, and it is what AlertsRepository reads from.
        AlertsRemoteDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            returningOnlyParamProvider = get<ReturningOnlyParamProvider>(),
            validator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>()
        )
    }

    single {
        // Unlike the three data sources above, the two commands data sources are built without
        // ReturningOnlyParamProvider.
        GetTelematicsCommandsRemoteDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            validator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>()
        )
    }

    single {
        // Uses the same six dependencies as the GET commands data source.
        PostTelematicsCommandsRemoteDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            validator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>()
        )
    }

    single {
        // Shares the DateParser and UnitMeasureTypeMapper singletons with TelematicsDataMapper,
        // and applies GpsUsagesLimiter and GpsMeasurementValueMapper as part of mapping.
        UsagesMapper(
            unitMeasureTypeMapper = get<UnitMeasureTypeMapper>(),
            dateParser = get<DateParser>(),
            limiter = get<GpsUsagesLimiter>(),
            gpsMeasurementValueMapper = get<GpsMeasurementValueMapper>()
        )
    }

    single {
        // The two validators are injected here, so validation of control panel mode and light
        // status happens inside this mapping step.
        TelematicsDataMapper(
            dateParser = get<DateParser>(),
            unitMeasureTypeMapper = get<UnitMeasureTypeMapper>(),
            controlPanelModeValidator = get<ControlPanelModeStatusValidator>(),
            lightStatusValidator = get<LightStatusValidator>()
        )
    }

    // This single DateParser is shared by AlertsRepository, UsagesMapper and TelematicsDataMapper.
    // Any state it holds is therefore shared across those callers too.
    single { DateParser() }

    // These definitions take no constructor arguments, and each yields one instance per Koin
    // application that every injecting mapper reuses.
    single { UnitMeasureTypeMapper() }

    single { GpsUsagesLimiter() }

    single { GpsMeasurementValueMapper() }

    single { TelematicsCommandsMapper() }

    // Both validators are only consumed by TelematicsDataMapper in this module.
    single { ControlPanelModeStatusValidator() }

    single { LightStatusValidator() }
}
